/*
 * Pairs a user's basic details with a relation object, parsed from the keys "user" and "relation".
 * The pair can move between Android components as a Parcelable or be stored through Java
 * serialization. writeToParcel and the protected Parcel constructor must handle the two nested
 * Parcelables in the same fixed order. CREATOR is what the framework calls to rebuild instances.
 */
package com.mirovex.v3.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaUserBasicDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BbUserInfoWrapper implements Parcelable, Serializable {

	private static final long serialVersionUID = -5370310746197191756L;
	
	@Expose
	@SerializedName(value = "user")
	private BbMediaUserBasicDetails mBbMediaUserBasicDetails;
	
	@Expose
	@SerializedName(value = "relation")
	private BbMediaRelation mBbMediaRelation;

	public BbMediaUserBasicDetails getBbMediaUserBasicDetails() {
		return mBbMediaUserBasicDetails;
	}

	public void setBbMediaUserBasicDetails(
			BbMediaUserBasicDetails mBbMediaUserBasicDetails) {
		this.mBbMediaUserBasicDetails = mBbMediaUserBasicDetails;
	}

	public BbMediaRelation getBbMediaRelation() {
		return mBbMediaRelation;
	}

	public void setBbMediaRelation(BbMediaRelation mBbMediaRelation) {
		this.mBbMediaRelation = mBbMediaRelation;
	}

	public BbUserInfoWrapper() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor, details first and
		// then relation; swapping only one side would read each value into the wrong field.
		dest.writeParcelable(mBbMediaUserBasicDetails, flags);
		dest.writeParcelable(mBbMediaRelation, flags);
	}

	protected BbUserInfoWrapper(Parcel in) {
		// Each read passes the class loader of the expected nested type so that class can be found
		// while unparceling.
		mBbMediaUserBasicDetails = in.readParcelable(BbMediaUserBasicDetails.class.getClassLoader());
		mBbMediaRelation = in.readParcelable(BbMediaRelation.class.getClassLoader());
	}

	public static final Parcelable.Creator<BbUserInfoWrapper> CREATOR = new Parcelable.Creator<BbUserInfoWrapper>() {
		@Override
		public BbUserInfoWrapper createFromParcel(Parcel source) {
			return new BbUserInfoWrapper(source);
		}

		@Override
		public BbUserInfoWrapper[] newArray(int size) {
			return new BbUserInfoWrapper[size];
		}
	};
}
