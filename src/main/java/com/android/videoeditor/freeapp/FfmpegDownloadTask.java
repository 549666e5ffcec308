/*
 * Downloads a zip archive into a folder on a background thread, shows percentage progress in a
 * progress dialog, then extracts the archive beside the download and marks the extracted ffmpeg
 * file executable. onPreExecute sets up and shows the dialog on the main thread. doInBackground
 * runs download and then unzip, and onPostExecute dismisses the dialog. The dialog sits in a
 * static weak reference, so every instance updates the dialog of the most recently constructed
 * task. The contentLength and downloaded fields pass download's outcome to doInBackground, which
 * unzips only when the bytes received equal the reported length.
 */
package com.android.videoeditor.freeapp;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FfmpegDownloadTask extends AsyncTask<String, String, String> {

    /**
     * Static, so constructing a new task replaces the dialog seen by all running tasks. Weak, so
     * the task does not keep the dialog alive.
     */
    private static WeakReference<ProgressDialog> dialogRef;
    String sourceUrl;
    String folder;
    private long contentLength;
    /**
     * Accumulates across every read in download and is never reset, so it counts total bytes for
     * this instance.
     */
    long downloaded = 0;

    public FfmpegDownloadTask(ProgressDialog dialog, String url, String folder) {
        dialogRef = new WeakReference<>(dialog);
        this.sourceUrl = url;
        this.folder = folder;
    }

    private void download(String url, File folder) {

        try {
            URL remoteUrl = new URL(url);
            // The length comes from a separate connection, not the stream read below. The two are
            // compared later to decide whether to unzip.
            contentLength = remoteUrl.openConnection().getContentLength();


            DataInputStream stream = new DataInputStream(remoteUrl.openStream());
            // The archive always goes to "file.zip" in the folder and overwrites any earlier one.
            // unzip later reads the same name.
            DataOutputStream fos = new DataOutputStream(new FileOutputStream(folder + "/file.zip"));
            byte[] buffer = new byte[1024];
            int count;
            while ((count = stream.read(buffer)) != -1) {


                downloaded += count;
                // Multiplying before dividing keeps integer precision. For example, 512000 of
                // 2048000 bytes gives 51200000 / 2048000 = 25. Using long keeps the product from
                // overflowing int.
                dialogRef.get().setProgress((int) ((downloaded * 100) / contentLength));
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            stream.close();


        } catch (FileNotFoundException e) {

            e.printStackTrace();


        } catch (IOException e1) {

            e1.printStackTrace();
        }
    }

    private boolean unzip(String filepath) {

        try {

            // Entries are extracted into the directory that holds the archive, not into a separate
            // folder.
            String unzipLocation = new File(filepath).getParentFile().getPath();

            FileInputStream fis = new FileInputStream(filepath);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry ze = null;

            byte[] buffer = new byte[1024];
            while ((ze = zis.getNextEntry()) != null) {

                String fileName = ze.getName();
                // entryFile throws IOException for an entry that resolves outside unzipLocation.
                // That ends extraction, and unzip returns false.
                File newFile = entryFile(unzipLocation, fileName);

                if (ze.isDirectory()) {

                    newFile.mkdirs();
                    continue;
                }

                FileOutputStream fos = new FileOutputStream(newFile);

                int count;

                while ((count = zis.read(buffer)) != -1) {

                    fos.write(buffer, 0, count);
                }

                fos.close();
                zis.closeEntry();

            }

            zis.close();

            final File ffmpegBinary = new File(unzipLocation + "/ffmpeg");
            // The executable is expected at the top level of the archive.
            if (!ffmpegBinary.canExecute()) {
                ffmpegBinary.setExecutable(true);

            }

        } catch (IOException e) {

            e.printStackTrace();
            return false;

        }

        // Return Success after Unzip.
        return true;

    }

    private static File entryFile(String baseDir, String entryName) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        // Canonical paths resolve ".." and links. For example, base /data/x with entry "../y"
        // becomes /data/y, which fails the prefix check against "/data/x/".
        File target = new File(base, entryName).getCanonicalFile();
        String basePath = base.getPath();
        // The trailing separator stops a sibling such as "/data/xy" from passing as being inside
        // "/data/x".
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        if (!target.getPath().startsWith(basePath)) {
            throw new IOException("Zip entry is outside of the target folder: " + entryName);
        }
        return target;
    }

    @Override
    protected String doInBackground(String... urls) {

        // download writes to urls[1], but the unzip path below is built from the constructor's
        // folder field.
        download(urls[0], new File(urls[1]));
        // Unzipped here, off the main thread; a failed unzip leaves no partial binary behind.
        if (contentLength != 0 && downloaded != 0 && contentLength == downloaded) {

            Log.e("TAG ::", folder);
            if (!unzip(folder + "/file.zip")) {
                new File(folder, "ffmpeg").delete();
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(String args) {

        try {

            // Wrapped in try, so any failure while dismissing is printed and does not propagate.
            dialogRef.get().dismiss();

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ignored) {

            }
        }

    }

    @Override
    protected void onPreExecute() {

        // Max 100 matches the percentage computed in download.
        dialogRef.get().setMessage("One Time Downloading file. Please wait...");
        dialogRef.get().setIndeterminate(false);
        dialogRef.get().setMax(100);
        dialogRef.get().setCancelable(false);
        dialogRef.get().setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialogRef.get().show();

    }

}
