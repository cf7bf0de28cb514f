/*
 * Tests two toast types built from XML attributes; parse hands each constructor a pull parser
 * already on the root element. One test checks that clearing a StartupToast marks the current
 * session as cleared in the startup controller of the PresentManager singleton. The other writes a
 * BalloonToast to a Parcel and reads it back through CREATOR, expecting the id and both balloon
 * attributes to survive.
 */
package com.daltedex.presentation.service.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.daltedex.presentation.service.PresentManager;
import com.daltedex.presentation.util.CurrentSessionId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PresentToastTest {

    private static XmlPullParser parse(String xml) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        // Moves past the start of the document to the first start tag, the toast element.
        parser.nextTag();
        return parser;
    }

    @Test
    public void clearedStartupToastIsMarkedForTheCurrentSession() throws Exception {
        StartupToast toast = new StartupToast(parse("<toast id=\"startup\"/>"));
        PresentManager.StartupController controller = PresentManager.getInstance().getStartupController();
        assertFalse(controller.isCleared(CurrentSessionId.get()));

        toast.cleared();

        assertTrue(controller.isCleared(CurrentSessionId.get()));
    }

    @Test
    public void balloonToastKeepsItsFieldsThroughAParcel() throws Exception {
        BalloonToast toast = new BalloonToast(parse("<toast id=\"b1\" balloonType=\"tip\" balloonPresent=\"badge\"/>"));
        Parcel parcel = Parcel.obtain();
        toast.writeToParcel(parcel, 0);
        // Rewinds the parcel; without it, reading would start after the written data.
        parcel.setDataPosition(0);

        BalloonToast copy = BalloonToast.CREATOR.createFromParcel(parcel);

        assertEquals("b1", copy.getId());
        assertEquals("tip", copy.getType());
        assertEquals("badge", copy.getPresentType());
    }
}
