/*
 * Serializable holder for a play URL list and its bound topics. It offers a copy constructor and
 * setValidTime, which turns each URL's relative timeout into an absolute validTime in seconds.
 */
package com.mirovex.v3.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BbVideoPlayWrapper implements Serializable {
	private static final long serialVersionUID = 713229782980798680L;

	@Expose
	@SerializedName("playUrl")
	private List<BbVideoPlayUrl> bbVideoPlayUrl = null;

	@Expose
	@SerializedName("bindTopics")
	private List<BbVideoBindTopic> bindTopics;
	
	public BbVideoPlayWrapper() {
	}
	
	public BbVideoPlayWrapper(BbVideoPlayWrapper original) {
		if (original != null) {
			// Both lists are copied into new ArrayLists that share their elements; a null or empty
			// source list leaves the copy's field null.
			if (original.getBbVideoPlayUrl() != null && !original.getBbVideoPlayUrl().isEmpty()) {
				this.bbVideoPlayUrl = new ArrayList<BbVideoPlayUrl>(original.getBbVideoPlayUrl());
			}
			if (original.getBindTopics() != null && !original.getBindTopics().isEmpty()) {
				this.bindTopics = new ArrayList<BbVideoBindTopic>(original.getBindTopics());
			}
		}
	}

	public List<BbVideoBindTopic> getBindTopics() {
		return bindTopics;
	}

	public void setBindTopics(List<BbVideoBindTopic> bindTopics) {
		this.bindTopics = bindTopics;
	}

	public List<BbVideoPlayUrl> getBbVideoPlayUrl() {
		return bbVideoPlayUrl;
	}

	public void setBbVideoPlayUrl(List<BbVideoPlayUrl> bbVideoPlayUrl) {
		this.bbVideoPlayUrl = bbVideoPlayUrl;
	}


	/**
	 * 记录url截至时间
	 */
	public void setValidTime(long currentTimeSec) {
		// Only URLs with a positive timeout and a validTime below 1000000000 are updated, to
		// validTime = timeout + currentTimeSec. For example, timeout 600 with currentTimeSec
		// 1200000000 gives 1200000600, and a second call then skips that URL.
		if (bbVideoPlayUrl != null && !bbVideoPlayUrl.isEmpty()) {
			for (BbVideoPlayUrl bbVideoPlayUrl : bbVideoPlayUrl) {
				if (bbVideoPlayUrl != null && bbVideoPlayUrl.getTimeout() > 0 && bbVideoPlayUrl.getValidTime() < 1000000000) {
					bbVideoPlayUrl.setValidTime(bbVideoPlayUrl.getTimeout() + currentTimeSec);
				}
			}
		}
	}

}
