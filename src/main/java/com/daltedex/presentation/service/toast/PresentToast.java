package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A presented toast, read from its XML element (attribute "id") or from a Parcel. The presenter
 * reports what happens to it (shown, clicked, cleared, forbidden), which each kind handles in its
 * hooks; each kind parcels its own fields after the base ones.
 */
public abstract class PresentToast implements Parcelable {
    private static final String TAG = "PresentToast";

    private final String mId;

    public PresentToast(XmlPullParser xmlPullParser) {
        // If the "id" attribute is missing, the id is null.
        mId = xmlPullParser.getAttributeValue(null, "id");
    }

    /**
     * The id is read first and then the subclass fields, the same order writeToParcel writes them.
     * The two orders must stay in step.
     */
    public PresentToast(Parcel source) {
        mId = source.readString();
        // This runs inside the base constructor, before the subclass's own field initializers.
        // Those run afterwards and would overwrite anything read here.
        readFromParcelSpecial(source);
    }

    public String getId() {
        return mId;
    }

    /**
     * These are final so every kind goes through the same entry points. Kinds override the on*
     * hooks instead.
     */
    public final void shown() {
        onShown();
    }

    public final void clicked() {
        onClicked();
    }

    public final void cleared() {
        onCleared();
    }

    public final void forbidden() {
        onForbidden();
    }

    public void dump() {
        Log.d(TAG, getClass().getSimpleName() + " id=" + mId);
        dumpSpecial();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        writeToParcelSpecial(dest, flags);
    }

    protected abstract void readFromParcelSpecial(Parcel source);

    protected abstract void writeToParcelSpecial(Parcel dest, int flags);

    protected abstract void onClicked();

    protected abstract void onCleared();

    protected abstract void onShown();

    protected abstract void onForbidden();

    protected abstract void dumpSpecial();

    public abstract void postParse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException;
}
