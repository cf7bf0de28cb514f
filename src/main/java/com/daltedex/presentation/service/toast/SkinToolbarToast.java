/*
 * Holds a toolbar toast's skin targeting data: a rom string, a skin package name, and minimum and
 * maximum SDK version strings. The data comes from XML attributes or from a Parcel. The XML
 * constructor fills these fields after the superclass handles the parser, and the parcel hooks
 * write and read them in one fixed order.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;

public class SkinToolbarToast extends ToolbarToast {

    /**
     * Rebuilds instances through the Parcel constructor; the typed helpers back the untyped
     * createFromParcel and newArray of the raw Creator.
     */
    public static final Parcelable.Creator<SkinToolbarToast> CREATOR = new Parcelable.Creator() {
        public SkinToolbarToast readSkinToolbarToast(Parcel parcel) {
            return new SkinToolbarToast(parcel);
        }

        public SkinToolbarToast[] newSkinToolbarToastArray(int size) {
            return new SkinToolbarToast[size];
        }

        public Object createFromParcel(Parcel source) {
            return this.readSkinToolbarToast(source);
        }

        public Object[] newArray(int size) {
            return this.newSkinToolbarToastArray(size);
        }
    };

    private String mRom;
    private String mSkinPackageName;
    private String mMinSdkVerson;
    private String mMaxSdkVerson;

    /**
     * Each attribute is optional and a missing one leaves its field null; e.g. XML with only
     * rom="x" gives rom "x" and three null fields.
     */
    public SkinToolbarToast(XmlPullParser parser) {
        super(parser);
        String rom = parser.getAttributeValue(null, "rom");
        if (rom != null) {
            mRom = rom;
        }
        String skinPackageName = parser.getAttributeValue(null, "skinPackageName");
        if (skinPackageName != null) {
            mSkinPackageName = skinPackageName;
        }
        String minSdk = parser.getAttributeValue(null, "minSdkVersion");
        if (minSdk != null) {
            mMinSdkVerson = minSdk;
        }

        String maxSdk = parser.getAttributeValue(null, "maxSdkVersion");
        if(maxSdk != null) {
            mMaxSdkVerson = maxSdk;
        }
    }

    public SkinToolbarToast(Parcel parcel) {
        super(parcel);
    }

    /**
     * Reads in exactly the order writeToParcelSpecial writes; swapping two reads would put, for
     * example, the package name into the rom field.
     */
    protected void readFromParcelSpecial(Parcel parcel) {
        mRom = parcel.readString();
        mSkinPackageName = parcel.readString();
        mMinSdkVerson = parcel.readString();
        mMaxSdkVerson = parcel.readString();
    }

    protected void writeToParcelSpecial(Parcel parcel, int flags) {
        parcel.writeString(mRom);
        parcel.writeString(mSkinPackageName);
        parcel.writeString(mMinSdkVerson);
        parcel.writeString(mMaxSdkVerson);
    }

    public void setRom(String rom) {
        mRom = rom;
    }

    public String getRom() {
        return mRom;
    }

    /**
     * Sets the same field filled from the skinPackageName attribute.
     */
    public void setExtraPackageName(String extra) {
        mSkinPackageName = extra;
    }

    public String getExtraPackageName() {
        return mSkinPackageName;
    }

    public void setMinSdkVersion(String minSdkVersion) {
        mMinSdkVerson = minSdkVersion;
    }

    public String getMinSdkVersion() {
        return mMinSdkVerson;
    }

}
