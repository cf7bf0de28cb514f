package com.eldedor.android.common.util.crypto.encoding;

import android.util.Base64;

/**
 * Base64 (standard alphabet, no line breaks) for the crypto helpers.
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Encode returns a String while decode takes bytes. Bad input makes decode throw
     * IllegalArgumentException.
     */
    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
