package com.android.videoeditor.freeapp.file;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies srFile into dtFile in 1024-byte chunks. Returns false if the copy failed, for example
     * when srFile is missing or dtFile cannot be written; the streams are closed either way.
     * mContext is never read.
     */
    public static boolean copyFile(Context mContext, File srFile, File dtFile) {
        try (InputStream in = new FileInputStream(srFile);
             OutputStream out = new FileOutputStream(dtFile)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // The loop stops on the first non-positive count, which read returns at end of stream.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            return false;
        }
        return true;

    }


    /**
     * Returns false when the file does not exist, so false does not tell a missing file apart from
     * a failed delete.
     */
    public static boolean deleteIfExists(File file) {
        return file.exists() && file.delete();
    }
    /**
     * Children are deleted first because File.delete fails on a non-empty directory. Stops and
     * returns false at the first child that cannot be deleted.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success)
                    return false;
            }
        }
        return file.delete();
    }


}
