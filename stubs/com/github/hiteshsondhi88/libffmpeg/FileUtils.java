// Stand-in for libffmpeg's file helper: binary path in the files folder, file SHA-1, address piece.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtils {
    public static String getFFmpeg(Context context) {
        return new File(context.getFilesDir(), "ffmpeg").getAbsolutePath();
    }

    /** Lower-case hex SHA-1 of the file, or null when it can't be read. */
    public static String SHA1(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** A piece of the download address; the stand-in has none. */
    public static String a() {
        return "";
    }
}
