/*
 * A toast variant with no state of its own. It is created from XML or a Parcel purely through the
 * PresentToast constructors, and every hook it overrides, including both parcel hooks, has an
 * empty body.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ExitAppToast extends PresentToast {

	public ExitAppToast(XmlPullParser xmlPullParser) {
		super(xmlPullParser);
	}

	public ExitAppToast(Parcel source) {
		super(source);
	}
	
	/**
	 * CREATOR rebuilds instances through the Parcel constructor; because writeToParcelSpecial
	 * writes nothing, readFromParcelSpecial must read nothing to stay in step.
	 */
	public static final Parcelable.Creator<ExitAppToast> CREATOR = new Parcelable.Creator<ExitAppToast>() {

		@Override
		public ExitAppToast createFromParcel(Parcel source) {
			return new ExitAppToast(source);
		}

		@Override
		public ExitAppToast[] newArray(int size) {
			return new ExitAppToast[size];
		}
	
	};

	@Override
	protected void readFromParcelSpecial(Parcel source) {
		
	}

	@Override
	protected void writeToParcelSpecial(Parcel dest, int flags) {
		
	}

	@Override
	protected void onClicked() {
		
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

}
