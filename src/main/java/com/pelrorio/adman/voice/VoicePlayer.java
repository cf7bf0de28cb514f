/*
 * Carries out the actions of a voice response. runActions works through its values in order.
 * runAction opens a link, dialer or SMS screen, plays an audio clip, or does nothing for repeat
 * and unknown types. Each action signals completion through the runnable it is given, so the final
 * onComplete runs after the last value. Only audio keeps state, the current AudioPlayer, which
 * pause, resume and stop act on.
 */
package com.pelrorio.adman.voice;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.pelrorio.player.AudioPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VoicePlayer {

    private static final String TAG = VoicePlayer.class.getSimpleName();
    private AudioPlayer player;

    /**
     * Completion for non-audio actions runs on a new thread, so the next action and the final
     * onComplete may not run on the caller's thread.
     */
    private void runOnThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public void runActions(final Context context, VoiceResponse response, final Runnable onComplete) {
        if (response.values.length > 0) {
            // Copies the array into a mutable list so each value can be removed from the front as
            // its action starts.
            List<VoiceResponse.VoiceValue> values = new ArrayList<>(Arrays.asList(response.values));
            // Runs the actions one after another, each one continuing with the next when done
            new Runnable() {
                @Override
                public void run() {
                    if (values.size() > 0) {
                        // Passes this runner as the action's completion, so the chain advances
                        // only when that action finishes.
                        runAction(context, values.remove(0), this);
                    } else {
                        onComplete.run();
                    }
                }
            }.run();
        } else {
            onComplete.run();
        }
    }

    /**
     * An ActivityNotFoundException from starting an intent is logged and treated as completion, so
     * a chain continues past actions with no handling app.
     */
    public void runAction(Context context, VoiceResponse.VoiceValue value, final Runnable onComplete) {
        Log.d(TAG, "Run: " + value.type + " (" + value.text + ")");

        try {
            switch (value.type) {
                case VoiceResponse.LINK:
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(value.text));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    runOnThread(onComplete);
                    break;
                case VoiceResponse.PHONE:
                    i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value.text));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    runOnThread(onComplete);
                    break;
                case VoiceResponse.PHONE_TEXT:
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Value is "number|message body"
                    String[] parts = value.text.split("\\|");

                    smsIntent.setData(Uri.parse("sms:" + parts[0]));
                    // For example "123|hi" gives sms:123 with body hi, while "123" sets no body.
                    if (parts.length > 1) {
                        smsIntent.putExtra("sms_body", parts[1]);
                    }
                    context.startActivity(smsIntent);
                    runOnThread(onComplete);
                    break;
                case VoiceResponse.REPEAT:
                    runOnThread(onComplete);
                    break;
                case VoiceResponse.AUDIO:
                    // Completion comes only from the state listener below, which clears the player
                    // and runs onComplete directly on ERROR or STOPPED.
                    player = new AudioPlayer(context, value.text, true);

                    player.setListener(new AudioPlayer.StateListener() {
                        @Override
                        public void onStateChange(AudioPlayer.State state) {
                            Log.d("TEST", "onStateChange: " + state.name());
                            switch (state) {
                                case ERROR:
                                case STOPPED:
                                    player = null;
                                    onComplete.run();
                                    break;
                            }
                        }
                    });

                    break;
                default:
                    runOnThread(onComplete);
                    break;
            }
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "Run failed", e);
            runOnThread(onComplete);
        }
    }

    /**
     * pause, resume and stop return true only when the current audio player is in a state the call
     * applies to, e.g. stop acts on PLAYING or PAUSED.
     */
    public boolean pause() {
        if (player != null && player.getState() == AudioPlayer.State.PLAYING) {
            player.pause();
            return true;
        } else {
            return false;
        }
    }

    public boolean resume() {
        if (player != null && player.getState() == AudioPlayer.State.PAUSED) {
            player.resume();
            return true;
        } else {
            return false;
        }
    }
    public boolean stop() {
        if (player != null && (player.getState() == AudioPlayer.State.PLAYING
                || player.getState() == AudioPlayer.State.PAUSED)) {
            player.stop();
            return true;
        } else {
            return false;
        }
    }


}
