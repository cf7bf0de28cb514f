/*
 * Reads text from files and assets, and writes or appends text to files after creating any missing
 * parent folders. Errors are printed and turned into null or false results rather than thrown.
 * writeFile goes through createFile, which goes through ensureParentDirs. A write to a new path in
 * a missing folder therefore builds the folders, creates the file and then writes.
 */
package com.evrelia.common.utils;

import android.content.Context;
import android.text.TextUtils;


import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Lines are joined with no separator, so a file holding "a" and "b" on two lines gives "ab",
     * and an empty file gives an empty string. A missing file or a read error gives null. Bytes
     * are decoded with the platform default charset. Closing the buffered reader also closes the
     * stream under it.
     */
    public static String readFile(File file) {
        InputStreamReader in = null;
        BufferedReader reader = null;
        try {
            in = new InputStreamReader(new FileInputStream(file));
            reader = new BufferedReader(in);
            StringBuilder builder = new StringBuilder();
            String line = reader.readLine();
            while (line != null) {
                builder.append(line);
                line = reader.readLine();
            }
            return builder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            CloseUtils.close(reader);
        }
        return null;
    }

    /**
     * Joins lines the same way as readFile, but reads a file from the app's assets. Any failure,
     * including a missing asset, leaves the result null.
     */
    public static String readAsset(Context context, String filename) {
        String result = null;
        InputStreamReader in = null;
        BufferedReader reader = null;
        try {
            in = new InputStreamReader(context.getResources().getAssets().open(filename));
            reader = new BufferedReader(in);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            result = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            CloseUtils.close(in);
            CloseUtils.close(reader);
        }
        return result;
    }

    /**
     * Returns true when the file already exists or its parent folder is present. Otherwise it
     * returns the result of creating the folders, which is false if that fails.
     */
    public static boolean ensureParentDirs(File file) {
        if (!file.exists()) {
            File parent = file.getParentFile();
            // A bare relative name has no parent: it goes in the working directory, which exists.
            if (parent != null && !parent.exists()) {
                return parent.mkdirs();
            }
        }
        return true;
    }

    /**
     * Returns the same file object, or null when createNewFile throws. An existing file is
     * returned untouched.
     */
    public static File createFile(File file) {
        if (!file.exists()) {
            ensureParentDirs(file);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    /**
     * Null or empty content, or a null file, returns false without creating anything. With append
     * set to false the file is overwritten. Text is written in the platform default charset.
     */
    public static boolean writeFile(String content, File file, boolean append) {
        if (!TextUtils.isEmpty(content) && file != null) {
            file = createFile(file);
            if (file != null) {
                BufferedWriter writer = null;
                try {
                    writer = new BufferedWriter(new FileWriter(file, append));
                    writer.write(content);
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    CloseUtils.close(writer);
                }
            }
        }
        return false;
    }

    /**
     * Appends by default.
     */
    public static boolean writeFile(String content, File file) {
        return writeFile(content, file, true);
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }
}
