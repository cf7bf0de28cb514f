/*
 * A startup toast built from XML or a Parcel that carries no state of its own, so its parcel hooks
 * read and write nothing. Its only action is on clear, where it tells the startup controller that
 * the current session has been cleared.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltedex.presentation.util.CurrentSessionId;
import com.daltedex.presentation.service.PresentManager;

import org.xmlpull.v1.XmlPullParser;

public class StartupToast extends PresentToast {

    public static final Parcelable.Creator<StartupToast> CREATOR = new Parcelable.Creator() {
        public StartupToast readStartupToast(Parcel parcel) {
            return new StartupToast(parcel);
        }

        public StartupToast[] newStartupToastArray(int size) {
            return new StartupToast[size];
        }

        public Object createFromParcel(Parcel source) {
            return this.readStartupToast(source);
        }

        public Object[] newArray(int size) {
            return this.newStartupToastArray(size);
        }
    };

    public StartupToast(XmlPullParser parser) {
        super(parser);
    }

    public StartupToast(Parcel parcel) {
        super(parcel);
    }

    /**
     * Empty because writeToParcelSpecial writes nothing; adding a field means changing both hooks
     * in the same order.
     */
    protected void readFromParcelSpecial(Parcel parcel) {

    }

    protected void writeToParcelSpecial(Parcel parcel, int flags) {
    }

    protected void onClicked() {
    }

    /**
     * Looks up the session id at clear time, so the mark goes to whichever session is current when
     * clearing happens.
     */
    @Override
    protected void onCleared() {
        PresentManager.getInstance().getStartupController().markCleared(CurrentSessionId.get());
    }

    protected void onShown() {
    }

    protected void onForbidden() {

    }

    protected void dumpSpecial() {
    }

    public void postParse(XmlPullParser parser) {
    }
}
