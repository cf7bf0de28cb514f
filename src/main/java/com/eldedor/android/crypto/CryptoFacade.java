/*
 * Holds the two seed parts that CipherUtils joins into its key secret, and passes string and file
 * encryption calls on to CipherUtils unchanged.
 */
package com.eldedor.android.crypto;

import java.io.File;

import daltedex.base.core.util.text.StringDecoder;

public class CryptoFacade {
    public static final int INDEX_ONE = 1;
    public static final int INDEX_TWO = 2;
    /**
     * Both parts are read only through getSeedPart and end up in the text that CipherUtils hashes
     * into its key, so changing either one changes the key for all data.
     */
    private static String FIRST_PART = StringDecoder.decode("");
    private static String SECOND_PART = StringDecoder.decode("");

    /**
     * 根据index返回对应的密钥部分，index无效时返回空字符串
     */
    public static String getSeedPart(int index) {
        if (index == INDEX_ONE) {
            return FIRST_PART;
        } else if (index == INDEX_TWO) {
            return SECOND_PART;
        } else {
            return "";
        }
    }

    public static String decryptString(String base) {
        return CipherUtils.decryptString(base);
    }

    public static boolean decryptFile(File input, File output) {
        return CipherUtils.decryptFile(input, output);
    }

    public static boolean decryptFileWithKey(File input, File output, String key) {
        return CipherUtils.decryptFileWithKey(input, output, key);
    }
    
    public static String encryptString(String base) {
        return CipherUtils.encryptString(base);
    }
}
