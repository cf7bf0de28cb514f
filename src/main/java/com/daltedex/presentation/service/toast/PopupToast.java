/*
 * A toast variant with no fields of its own whose only active hook is onCleared, which reports the
 * clearing to the session tracker of the PresentManager singleton under the current session id.
 * Parcel and XML construction go straight to PresentToast.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltedex.presentation.util.CurrentSessionId;
import com.daltedex.presentation.service.PresentManager;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PopupToast extends PresentToast {
	
	public PopupToast(Parcel source) {
		super(source);
	}
	public PopupToast(XmlPullParser xmlPullParser) {
		super(xmlPullParser);
	}

	public static final Parcelable.Creator<PopupToast> CREATOR = new Parcelable.Creator<PopupToast>() {

		@Override
		public PopupToast createFromParcel(Parcel source) {
			return new PopupToast(source);
		}

		@Override
		public PopupToast[] newArray(int size) {
			return new PopupToast[size];
		}
	
	};
	@Override
	protected void onClicked() {
		
	}
	@Override
	protected void onCleared() {
		// The session id is fetched at the moment of clearing rather than stored, so the record
		// goes to whichever session is current then.
		PresentManager.getInstance().getSessionTracker().recordPopupCleared(CurrentSessionId.get());
	}
	@Override
	protected void onShown() {
		
	}
	/**
	 * Reads nothing, matching writeToParcelSpecial, which writes nothing.
	 */
	@Override
	protected void readFromParcelSpecial(Parcel source) {
		
	}
	@Override
	protected void writeToParcelSpecial(Parcel dest, int flags) {
		
	}
	@Override
	protected void dumpSpecial() {
		
	}
	@Override
	protected void onForbidden() {
		
	}
	@Override
	public void postParse(XmlPullParser xmlPullParser)
			throws XmlPullParserException, IOException {
		
	}
}
