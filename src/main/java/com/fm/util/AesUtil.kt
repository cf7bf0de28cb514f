package com.fm.util

import android.util.Base64
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts the "result" of the API's encrypted replies: Base64 of a 16-byte IV followed by the
 * AES/CBC/PKCS5Padding ciphertext of the UTF-8 JSON text, under the API's 128-bit key. The API
 * server stand-in (stubs/server) encrypts the same way.
 */
object AesUtil {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private val KEY = "fm-api-reply-key".toByteArray(Charsets.UTF_8)
    private const val IV_SIZE = 16

    /** Gives "" for text that isn't such a cipher, so the requester falls back to onError. */
    fun decryptString(data: String?): String {
        if (data.isNullOrEmpty()) return ""
        return try {
            val bytes = Base64.decode(data, Base64.DEFAULT)
            if (bytes.size <= IV_SIZE) return ""
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(KEY, "AES"), IvParameterSpec(bytes, 0, IV_SIZE))
            String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            ""
        } catch (e: GeneralSecurityException) {
            ""
        }
    }
}
