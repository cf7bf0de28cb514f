package com.pelrorio.adman.voice;

import android.app.Activity;

/**
 * Stand-in for the voice-ad SDK, which can't be had: the voice-response module, which would listen
 * to the microphone during an ad. With no ad it never listens.
 */
public class AdmanVoice {
    public AdmanVoice(Activity activity) {
    }
}
