/*
 * Encrypts strings, and decrypts strings and files, with a symmetric cipher keyed by the message
 * digest of a secret joined from SALT_PREFIX and the two seed parts in CryptoFacade. Strings are
 * padded to a multiple of 32 bytes and encrypted under a random 16-byte vector, which is placed in
 * front of the ciphertext, and the whole is Base64-encoded. Decryption runs these steps backwards
 * and strips the padding. Files hold a 16-byte vector followed by ciphertext, which is decrypted
 * chunk by chunk into a target file. Failures are printed and reported as null, an empty string or
 * false instead of being thrown.
 */
package com.eldedor.android.crypto;

import android.text.TextUtils;

import com.eldedor.android.common.util.crypto.encoding.Base64Codec;

import daltedex.base.core.util.text.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {
    // 密钥明文的第一部分
    private static String SALT_PREFIX = StringDecoder.decode("");

    /**
     * Builds a string of length characters, each drawn uniformly by SecureRandom from the decoded
     * alphabet; a length of 0 gives an empty string. The methods below use it to make 16-character
     * initialisation vectors.
     */
    public static String randomString(int length) {
        String str = StringDecoder.decode("");
        Random random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(str.charAt(random.nextInt(str.length())));
        }
        return builder.toString();
    }

    /**
     * 将字符串padding到32字节的整数倍，padding字符为padding的长度
     */
    public static String padString(String base) {
        // Stays 32 if the charset lookup fails, so the string still gets a full block of padding.
        int padding = 32;
        try {
            // Counts bytes in the decoded charset, not chars. A 20-byte string gives 32 - 20 % 32
            // = 12, and a 64-byte string gives a full 32, so between 1 and 32 pad chars are always
            // added and removePadding can read the count from the last byte.
            padding = 32 - base.getBytes(StringDecoder.decode("")).length % 32;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The pad char's code equals the count, which removePadding later reads back as the last
        // byte.
        char paddingChar = (char) padding;
        StringBuilder builder = new StringBuilder(base);
        for (int i = 0; i < padding; i++) {
            builder.append(paddingChar);
        }
        return builder.toString();
    }

    /**
     * Returns Base64 of the vector bytes followed by the ciphertext, or an empty string if any
     * step throws.
     */
    public static String encryptBytes(byte[] bytes, byte[] key) {
        String result = "";
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decode(""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            // A fresh vector per call makes the same input encrypt differently each time; the
            // vector is written out with the result so that decryption can recover it.
            String ivPrefix = randomString(16);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(ivPrefix.getBytes()));
            byte[] resultByre = cipher.doFinal(bytes);
            resultByre = concatBytes(ivPrefix.getBytes(), resultByre);

            result = Base64Codec.encode(resultByre);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decrypts file into target with the key from computeKeyHash. Returns true once the whole
     * input has been consumed, and false if the key cannot be computed or one of the caught
     * exceptions is thrown.
     */
    public static boolean decryptFile(File file, File target) {
        boolean isSuccess = false;
        FileChannel fileInputStream = null;
        FileChannel fileOutputStream = null;
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            byte[] keyBytes = computeKeyHash();
            // A null hash means the digest failed; then no file is opened and the method returns
            // false.
            if (keyBytes != null) {
            	fileInputStream = new RandomAccessFile(file, StringDecoder.decode("")).getChannel();
            	fileOutputStream = new RandomAccessFile(target, StringDecoder.decode("")).getChannel();
            	// An existing target is emptied first, so no tail of its old content remains.
            	fileOutputStream.truncate(0);
            	
            	// The first 16 bytes are the vector stored in front of the ciphertext; the chunk
            	// reads below continue from the channel position after them.
            	long length = fileInputStream.size();
            	ByteBuffer ivParam = ByteBuffer.allocate(16);
            	fileInputStream.read(ivParam);
            	ivParam.flip();
            	byte[] IV = new byte[16];
            	ivParam.get(IV, 0, 16);
            	
            	cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes,
                        StringDecoder.decode("")), new IvParameterSpec(IV));
            	ByteBuffer buffer = ByteBuffer.allocate(1024);
            	byte[] content;
            	byte[] result;
            	// Reads up to 1024 bytes per pass; flip exposes what was read, and clear readies
            	// the buffer for the next read.
            	while (true) {
            	    fileInputStream.read(buffer);
            	    buffer.flip();
            	    content = new byte[buffer.remaining()];
            	    buffer.get(content, 0, content.length);
            	    buffer.clear();
            	    result = cipher.update(content);
            	    // Reaching the recorded size marks the last chunk. Only its output carries the
            	    // padding, so removePadding is applied there, while earlier outputs are
            	    // written unchanged.
            	    if (fileInputStream.position() == length) {
            	        result = removePadding(result);
            	        // If the last output cannot be unpadded, nothing more is written, yet the
            	        // call still reports success.
            	        if (result != null) {
            	        	fileOutputStream.write(ByteBuffer.wrap(result));
            	        }
            	        isSuccess = true;
            	        break;
            	    } else {
            	    	fileOutputStream.write(ByteBuffer.wrap(result));
            	    }
            	}
            }
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException
        		| InvalidAlgorithmParameterException | NoSuchPaddingException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Follows the same flow as decryptFile, but the key is the digest of the given key string
     * rather than of the built-in secret. A null key returns false without opening either file.
     */
    public static boolean decryptFileWithKey(File file, File target, String key) {
        boolean isSuccess = false;
        FileChannel fileInputStream = null;
        FileChannel fileOutputStream = null;
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            byte[] keyBytes;
            if (key != null) {
                keyBytes = digestString(key);
                fileInputStream = new RandomAccessFile(file, StringDecoder.decode("")).getChannel();
                fileOutputStream = new RandomAccessFile(target, StringDecoder.decode("")).getChannel();
                // An existing target is emptied first, so no tail of its old content remains.
                fileOutputStream.truncate(0);
            	
                long length = fileInputStream.size();
            	ByteBuffer ivParam = ByteBuffer.allocate(16);
            	fileInputStream.read(ivParam);
            	ivParam.flip();
            	byte[] IV = new byte[16];
            	ivParam.get(IV, 0, 16);
            	
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes,
                        StringDecoder.decode("")), new IvParameterSpec(IV));
                
            	ByteBuffer buffer = ByteBuffer.allocate(1024);
            	byte[] content;
            	byte[] result;
            	while (true) {
            	    fileInputStream.read(buffer);
            	    buffer.flip();
            	    content = new byte[buffer.remaining()];
            	    buffer.get(content, 0, content.length);
            	    buffer.clear();
            	    result = cipher.update(content);
            	    if (fileInputStream.position() == length) {
            	        result = removePadding(result);
            	        if (result != null) {
            	        	fileOutputStream.write(ByteBuffer.wrap(result));
            	        }
            	        isSuccess = true;
            	        break;
            	    } else {
            	    	fileOutputStream.write(ByteBuffer.wrap(result));
            	    }
            	}
            }
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException
        		| InvalidAlgorithmParameterException | NoSuchPaddingException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * 根据一些字符串生成key的散列
     *
     * @return 密钥的hash
     */
    public static byte[] computeKeyHash() {
        // Hashes the bytes of getSecret in the decoded charset. Returns null if the charset or the
        // digest algorithm is unavailable, which decryptFile treats as failure.
        byte[] keyHash = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            messageDigest.update(getSecret().getBytes(StringDecoder.decode("")));
            keyHash = messageDigest.digest();
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        }
        return keyHash;
    }

    /**
     * 密码需要padding，因此需要做padding的反操作
     *
     * @param result 待做padding反操作的bytes
     * @return padding反操作的结果，若失败则返回null
     */
    public static byte[] removePadding(byte[] result) {
        byte[] output = null;
        if (result != null && result.length != 0) {
            // The last byte is read as the pad count written by padString; for example, 48 bytes
            // ending in 16 give back the first 32 bytes.
            byte paddingChar = result[result.length - 1];
            int extractedLength = result.length - paddingChar;
            // Rejects counts that would leave nothing or more than the array. A negative byte, or
            // a count equal to the length (32 bytes ending in 32), yields null; a count of 0
            // returns a full copy.
            if (extractedLength > 0 && extractedLength <= result.length) {
                output = new byte[extractedLength];
                System.arraycopy(result, 0, output, 0, extractedLength);
            }
        }
        return output;
    }

    /**
     * 生成密钥明文，该密钥明文由SALT_PREFIX和CryptoFacade中的两部分拼接而成
     *
     * @return 密钥的明文
     */
    private static String getSecret() {
        // computeKeyHash, encryptString and decryptString all build their key from this, so
        // changing SALT_PREFIX or either seed part changes the key for every stored string and
        // file.
        return SALT_PREFIX + CryptoFacade.getSeedPart(CryptoFacade.INDEX_ONE) + CryptoFacade.getSeedPart(CryptoFacade.INDEX_TWO);
    }

    /**
     * 对字符串加密
     *
     * @param base 明文
     * @return 输入为null或空时返回null，否则返回加密后的字符串
     */
    public static String encryptString(String base) {
        String encryptString = null;
        if (TextUtils.isEmpty(base)) {
            return encryptString;
        }

        try {
            // The key is the digest of the secret, the same bytes that computeKeyHash produces.
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            messageDigest.update(getSecret().getBytes(StringDecoder.decode("")));
            // The input is padded before encryption so that decryptString can strip the pad by its
            // last byte.
            byte[] padTarget = padString(base).getBytes(StringDecoder.decode(""));
            encryptString = encryptBytes(padTarget, messageDigest.digest());
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        }
        return encryptString;
    }

    /**
     * Base64-decodes data and decrypts it with a freshly generated 16-character vector. It then
     * drops as many leading plaintext bytes as the vector has, matching the prefix length that
     * encryptBytes adds. Any exception yields an empty string.
     */
    public static String decryptBytes(byte[] data, byte[] key) {
        String resultString = "";
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.decode(""));
            String vector = randomString(16);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(vector.getBytes()));
            byte[] content = cipher.doFinal(Base64Codec.decode(data));
            content = removeIvPrefix(vector.getBytes(), content);
            resultString = new String(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    public static String decryptString(String encrypted) {
        // 判断字符串是否为null或空，是则直接返回null
        if (TextUtils.isEmpty(encrypted)) {
            return null;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            messageDigest.update(getSecret().getBytes(StringDecoder.decode("")));
            // On failure decryptBytes returns an empty string, which removePadding turns into
            // null, so failure ends as a null return here.
            byte[] result = decryptBytes(encrypted.getBytes(StringDecoder.decode("")), messageDigest.digest()).getBytes(StringDecoder.decode(""));
            result = removePadding(result);
            return result == null ? null : new String(result);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the prefix bytes first and then the appendix; a null for either array throws
     * NullPointerException.
     */
    public static byte[] concatBytes(byte[] prefix, byte[] appendix) {
        byte[] ret = new byte[prefix.length + appendix.length];
        System.arraycopy(prefix, 0, ret, 0, prefix.length);
        System.arraycopy(appendix, 0, ret, prefix.length, appendix.length);
        return ret;
    }

    /**
     * Digests input in the decoded charset and returns null if the charset or the algorithm is
     * missing. A null input throws NullPointerException to the caller, since it is not among the
     * caught types.
     */
    public static byte[] digestString(String input) {
        byte[] result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            digest.update(input.getBytes(StringDecoder.decode("")));
            result = digest.digest();
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Returns input without its first ivBytes.length bytes; an input shorter than that makes
     * copyOfRange throw.
     */
    public static byte[] removeIvPrefix(byte[] ivBytes, byte[] input) {
        return Arrays.copyOfRange(input, ivBytes.length, input.length);
    }
}
