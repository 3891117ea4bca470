/*
 * Event reporting a favorite on/off change for either one id or a list of ids. The constructor
 * used decides which field is set, and the other stays null.
 */
package common.model;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * @description 收藏事件
 */
public class FavoriteEvent {

	private boolean favorite;
	private String extraId;
	private List<String> extraIds;
	/**
	 * Public and mutable, 0 unless a caller assigns it after construction.
	 */
	public int position = 0;

	public FavoriteEvent(boolean favorite, @Nullable String extraId) {
		this.favorite = favorite;
		this.extraId = extraId;
	}

	public FavoriteEvent(boolean favorite, @Nullable List<String> extraIds) {
		this.favorite = favorite;
		this.extraIds = extraIds;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public String getExtraId() {
		return extraId;
	}

	public List<String> getExtraIds() {
		return extraIds;
	}

	@Override
	public String toString() {
		// Prints only extraId; extraIds and position are left out, so list-based events show
		// extraId as null.
		return "FavoriteEvent{" +
				"isFavorite=" + favorite +
				", extraId='" + extraId + '\'' +
				'}';
	}
}
