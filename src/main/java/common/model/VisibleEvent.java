/*
 * Event carrying one visible flag, set in the constructor with no setter.
 */
package common.model;

/**
 * @description 可见事件
 */
public class VisibleEvent {

	boolean visible;

	public VisibleEvent(boolean isVisible) {
		this.visible = isVisible;
	}

	public boolean isVisible() {
		return visible;
	}

}
