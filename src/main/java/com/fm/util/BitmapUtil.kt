package com.fm.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream

object BitmapUtil {
    private const val MIN_QUALITY = 10

    /**
     * The bitmap as a JPEG of at most maxKb kilobytes, decoded again: the quality drops in steps
     * of 10, and below MIN_QUALITY the picture is halved. Null when it can't be decoded.
     */
    fun compress(bitmap: Bitmap, maxKb: Int): Bitmap? {
        var current = bitmap
        var quality = 100
        var bytes = toJpeg(current, quality)
        while (bytes.size > maxKb * 1024) {
            if (quality > MIN_QUALITY) {
                quality -= 10
            } else {
                if (current.width < 2 || current.height < 2) {
                    break
                }
                current = Bitmap.createScaledBitmap(current, current.width / 2, current.height / 2, true)
            }
            bytes = toJpeg(current, quality)
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** The bitmap as a Base64 JPEG, on one line. */
    fun encode(bitmap: Bitmap): String {
        return Base64.encodeToString(toJpeg(bitmap, 100), Base64.NO_WRAP)
    }

    private fun toJpeg(bitmap: Bitmap, quality: Int): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        return out.toByteArray()
    }
}
