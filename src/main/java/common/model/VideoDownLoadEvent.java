/*
 * Download-list event with two shapes: a select action for one video id, or a delete action for a
 * list of ids. The constructor picks actionType, and the other shape's fields keep their defaults
 * of null or false.
 */
package common.model;

import java.util.List;

/**
 * @description 视频下载事件
 */
public class VideoDownLoadEvent {

	public static final int ACTION_SELECT = 0;
	public static final int ACTION_DELETE = 1;

	private String videoId;
	private boolean selected;
	private int actionType;
	private List<String> deleteVideoIds;

	/**
	 * Sets actionType to ACTION_SELECT; deleteVideoIds stays null.
	 */
	public VideoDownLoadEvent(String videoId, boolean selected) {
		this.videoId = videoId;
		this.selected = selected;
		this.actionType = ACTION_SELECT;
	}

	/**
	 * Sets actionType to ACTION_DELETE; videoId stays null and selected stays false.
	 */
	public VideoDownLoadEvent(List<String> deleteVideoIds) {
		this.deleteVideoIds = deleteVideoIds;
		this.actionType = ACTION_DELETE;
	}

	@Override
	public String toString() {
		return "VideoDownLoadEvent{" +
				"videoId='" + videoId + '\'' +
				", selected=" + selected +
				", actionType=" + actionType +
				", deleteVideoIds=" + deleteVideoIds +
				'}';
	}

	public boolean isSelected() {
		return selected;
	}

	public String getVideoId() {
		return videoId;
	}

	/**
	 * Read this before the other getters to know which fields hold data.
	 */
	public int getActionType() {
		return actionType;
	}

	public List<String> getDeleteVideoIds() {
		return deleteVideoIds;
	}
}
