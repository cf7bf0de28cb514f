/*
 * Plays a voice action's audio through Robolectric's ShadowMediaPlayer. The test then checks that
 * pausing works, that stopping paused audio works, and that stopping still runs the action's
 * completion callback.
 */
package com.pelrorio.adman.voice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoicePlayerTest {

    @Test
    public void stoppingPausedAudioCompletesTheAction() {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://localhost/answer.mp3";
        // ShadowMediaPlayer plays only data sources it has been told about; this registers the URL
        // with a 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        VoicePlayer voice = new VoicePlayer();
        AtomicBoolean completed = new AtomicBoolean();
        voice.runAction(context, new VoiceResponse.VoiceValue(VoiceResponse.AUDIO, url), () -> completed.set(true));
        // Running the main looper lets the posted prepare and start callbacks happen, so the audio
        // is playing when pause is called.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("the audio never played", voice.pause());
        assertTrue(voice.stop());
        // The callback passed to runAction must have run once stop returns, even though the audio
        // was paused and never finished.
        assertTrue("the action never completed", completed.get());
    }
}
