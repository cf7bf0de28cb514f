/*
 * Checks that a VAST ad request for site 1 reports that there is no ad: the listener on Adman's
 * event bus must see LOAD and then NONE.
 */
package com.pelrorio.adman.source;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelrorio.adman.AdRequest;
import com.pelrorio.adman.Adman;
import com.pelrorio.adman.UserId;
import com.pelrorio.adman.event.RequestEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VastSourceTest {

    @Test
    public void voiceAdRequestHearsNoAd() {
        Adman adman = new Adman(RuntimeEnvironment.getApplication(), new AdRequest.Builder().setSiteId(1).build());
        final List<RequestEvent.Type> seen = new ArrayList<>();
        adman.getEventBus().addListener(RequestEvent.REQUEST_EVENT,
                (RequestEvent.RequestEventListener) event -> seen.add(event.getType()));
        VastSource source = new VastSource();
        // The source is attached to Adman before load; the listener is on Adman's bus, so it hears
        // the source's request events.
        source.attach(adman);

        source.load(new UserId("ad", "android", "device"));

        // The list is checked right after load with no looper run, so both events must be
        // delivered during the load call itself.
        assertEquals(Arrays.asList(RequestEvent.Type.LOAD, RequestEvent.Type.NONE), seen);
    }
}
