package com.daltedex.presentation.service.toast;

import android.os.Parcel;

import org.xmlpull.v1.XmlPullParser;

/**
 * A toast shown in the toolbar: it keeps nothing of its own and does nothing on its events.
 */
public abstract class ToolbarToast extends PresentToast {

    public ToolbarToast(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    /**
     * The parcel hooks stay abstract, so each kind must still read exactly what it writes.
     */
    public ToolbarToast(Parcel source) {
        super(source);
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
    protected void dumpSpecial() {
    }

    /**
     * Reads nothing beyond the id and leaves the parser where it was.
     */
    @Override
    public void postParse(XmlPullParser xmlPullParser) {
    }
}
