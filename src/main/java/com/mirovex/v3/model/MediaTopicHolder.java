/*
 * Reuses MediaTopicItem for the "medias" key, so each element pairs a topic with its own media
 * list rather than being one BbMediaItem.
 */
package com.mirovex.v3.model;

import com.mirovex.v3.model.MediaResponse.MediaResponseData.MediaTopicItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaTopicHolder {
	@Expose
	@SerializedName("medias")
	private List<MediaTopicItem> medias;

	public List<MediaTopicItem> getMedias() {
		return medias;
	}

	public void setMedias(List<MediaTopicItem> medias) {
		this.medias = medias;
	}
}
