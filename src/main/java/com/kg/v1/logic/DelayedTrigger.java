/*
 * Keeps a listener and a counter that reset sets back to zero, and declares StateListener for
 * state-change and finish callbacks.
 */
package com.kg.v1.logic;

public class DelayedTrigger {

	private static int[] values;

	private int count = 0;
	private StateListener listener;

	public DelayedTrigger(StateListener listener) {
		this.listener = listener;
	}

	public void prepare() {
	}

	public void reset() {
		count = 0;
	}

	public interface StateListener {

		void onStateChanged(boolean state);

		void onFinished();
	}
}
