/*
 * Turns a resolved play mode into the task object that fetches the play source, wiring in the
 * listener that receives its result.
 */
package com.daldevik.player;

import android.content.Context;

import playmode.AdAwarePlayMode;
import playmode.AdPlayMode;
import playmode.DirectUrlPlayMode;
import playmode.NetworkPlayMode;
import playmode.PlayModeBase;

public class PlayTaskFactory {

	/**
	 * 构建获取播放资源任务
	 * 
	 * @param context
	 *            上下文环境
	 * @param playMode
	 *            播放类型
	 */
	public static PlayModeBase createPlayTask(Context context, PlayModeEnum playMode, PlayTaskListener listener,
			boolean forceGotELB) {
		// A null mode is rejected with an exception rather than returning null.
		if (playMode == null) {
			throw new IllegalArgumentException("play mode is invalid");
		}

		PlayModeBase result = null;
		switch (playMode) {
		case Simple:
			result = new DirectUrlPlayMode(context, listener);
			break;
		case Online:
			result = new NetworkPlayMode(context, listener);
			break;
		case Friends:
			// Only the Friends task receives forceGotELB; the other modes ignore it.
			result = new AdAwarePlayMode(context, listener, forceGotELB);
			break;
		case AD:
			result = new AdPlayMode(context, listener);
			break;
		// Unmatched modes give null, which ResolveCallback reports as a task creation error.
		default:
			break;
		}
		return result;
	}
}
