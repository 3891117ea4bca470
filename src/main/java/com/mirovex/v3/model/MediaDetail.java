/*
 * Combines data parsed from JSON with client-side state set by callers. The parsed part is a
 * user's details, a follow relation, a media list, a single media, a backup media under "mediaBak"
 * and a position. The client-side part is title, index, offset, loading, remark, visible and
 * topicItem. Fields without @Expose are skipped whenever the Gson instance requires that
 * annotation, so in that setup this state is never read from or written to JSON.
 */
package com.mirovex.v3.model;

import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaDetail {
	@Expose
	@SerializedName("user")
	private BbMediaUserDetails user;
	
	@Expose
	@SerializedName("relation")
	private FollowInfo relation;
	
	@Expose
	@SerializedName(value = "medias")
	private List<BbMediaItem> medias;

	@Expose
	@SerializedName("media")
	private BbMediaItem media;
	/** The topic a search result belongs to, when it has one. */
	private BbMediaItem topicItem;

	@Expose
	@SerializedName(value = "mediaBak")
	private BbMediaItem mediaBak;

	/**
	 * A primitive int, so an absent "position" key reads as 0.
	 */
	@Expose
	@SerializedName("position")
	private int position;

	private String title;

	private int index;

	private int offset;

	private boolean loading;

	private String remark;

	/**
	 * Starts as true. The class has an implicit no-argument constructor, so Gson runs this
	 * initializer when it creates instances, and parsed objects are visible by default.
	 */
	private boolean visible = true;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public BbMediaUserDetails getUser() {
		return user;
	}

	public void setUser(BbMediaUserDetails user) {
		this.user = user;
	}

	public FollowInfo getRelation() {
		return relation;
	}

	public void setRelation(FollowInfo relation) {
		this.relation = relation;
	}

	public List<BbMediaItem> getMedias() {
		return medias;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void setMedias(List<BbMediaItem> medias) {
		this.medias = medias;
	}

	public boolean isEmptyMedias() {
		// A null list and an empty list both count as empty, so callers need no separate null
		// check.
		return medias == null || medias.isEmpty();
	}

	public BbMediaItem getTopicItem() {
		return topicItem;
	}

	public BbMediaItem getMedia() {
		return media;
	}

	public void setMedia(BbMediaItem media) {
		this.media = media;
	}

	public void setIndex(int index ) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setRemark(String remark ) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Follow status is kept as the string from the "follow" key, so callers compare its text
	 * instead of testing a boolean.
	 */
	public static class FollowInfo {
		@Expose
		@SerializedName("follow")
		private String follow;

		public String getFollow() {
			return follow;
		}

		public void setFollow(String follow) {
			this.follow = follow;
		}
	}

	public BbMediaItem getMediaBak() {
		return mediaBak;
	}

	public void setMediaBak(BbMediaItem mediaBak) {
		this.mediaBak = mediaBak;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}
}
