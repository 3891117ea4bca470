package com.daldevik.player;

/**
 * Callbacks a play task uses to report start, a successful PlayResult, cancellation or failure for
 * one video.
 */
public interface PlayTaskListener {

	void onPreExecute(PerVideoData data);

	void onPostExecute(PerVideoData data, PlayResult result);

	void onCancel(PerVideoData data);

	void onFailed(PerVideoData data, PlayResult result);
}
