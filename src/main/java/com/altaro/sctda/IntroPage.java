/*
 * Holds one intro page's title, description and image resource id, and makes it Parcelable so it
 * can travel in a fragment's arguments Bundle.
 */
package com.altaro.sctda;

import android.os.Parcel;
import android.os.Parcelable;

public class IntroPage implements Parcelable {
	public String title;
	public String desc;
	public int imgResource;

	public IntroPage(String title, String desc, int imgResource) {
		this.title = title;
		this.desc = desc;
		this.imgResource = imgResource;
	}

	/**
	 * Reads in the same order writeToParcel writes (title, desc, imgResource); changing one order
	 * without the other scrambles the values.
	 */
	public IntroPage(Parcel in) {
		title = in.readString();
		desc = in.readString();
		imgResource = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(title);
		parcel.writeString(desc);
		parcel.writeInt(imgResource);
	}
	
	/**
	 * The Parcelable contract needs this; the framework calls it to rebuild pages from a Bundle.
	 */
	public static final Parcelable.Creator<IntroPage> CREATOR = new Creator<IntroPage>() {

		@Override
		public IntroPage createFromParcel(Parcel source) {
			return new IntroPage(source);
		}

		@Override
		public IntroPage[] newArray(int size) {
			return new IntroPage[size];
		}
	};

}
