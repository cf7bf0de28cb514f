/*
 * Represents a toast built either from XML attributes or from a Parcel that carries two extra
 * strings, a balloon type and a present type. It moves them in and out of a parcel through the
 * readFromParcelSpecial and writeToParcelSpecial hooks.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BalloonToast extends PresentToast {
	private String mType;
	private String mPresent;
	
	public BalloonToast(XmlPullParser xmlPullParser) {
		super(xmlPullParser);
		// getAttributeValue with a null namespace matches the attribute without a namespace and
		// returns null when it is absent, so either field may be null.
		mType = xmlPullParser.getAttributeValue(null, "balloonType");
		mPresent = xmlPullParser.getAttributeValue(null, "balloonPresent");
	}

	/**
	 * Sets neither field itself; mType and mPresent are filled here only by readFromParcelSpecial.
	 */
	public BalloonToast(Parcel source) {
		super(source);
	}
	
	public String getType() {
		return mType;
	};
	
	public String getPresentType() {
		return mPresent;
	}
	
	public static final Parcelable.Creator<BalloonToast> CREATOR = new Parcelable.Creator<BalloonToast>() {

		@Override
		public BalloonToast createFromParcel(Parcel source) {
			return new BalloonToast(source);
		}

		@Override
		public BalloonToast[] newArray(int size) {
			return new BalloonToast[size];
		}
	
	};

	@Override
	protected void readFromParcelSpecial(Parcel source) {
		// Must read in the order writeToParcelSpecial writes, type then present; swapping either
		// side would exchange the two values.
		mType = source.readString();
		mPresent = source.readString();
	}

	@Override
	protected void writeToParcelSpecial(Parcel dest, int flags) {
		dest.writeString(mType);
		dest.writeString(mPresent);
	}

	@Override
	protected void onCleared() {
		
	}

	@Override
	protected void onShown() {
		
	}

	@Override
	protected void onForbidden() {
		
	}

	@Override
	public void postParse(XmlPullParser xmlPullParser)
			throws XmlPullParserException, IOException {
		
	}

	@Override
	protected void dumpSpecial() {
		
	}

	@Override
	protected void onClicked() {
		
	}

}
