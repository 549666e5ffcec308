/*
 * Serves as the start screen. It sets up ads and crash reporting, asks for storage and camera
 * permissions, and opens the gallery, the camera or the saved files. It also fills the static
 * fields HomeActivity reuses for the ffmpeg download: the files directory, the archive URL built
 * for the detected CPU, and the shared download task. On creation it deletes an ffmpeg binary with
 * an unrecognised checksum; if none remains, it downloads one when online or shows a retry dialog
 * when offline. A camera recording returns through onActivityResult and goes to HomeActivity as a
 * file path.
 */
package com.android.videoeditor.freeapp.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.android.videoeditor.freeapp.FfmpegDownloadTask;
import com.android.videoeditor.freeapp.SquareRelativeLayout;
import com.android.videoeditor.freeapp.ads.AdPrefetcher;
import com.android.videoeditor.freeapp.ads.AdsConfig;
import com.androihd.videoeditor.freeapp.R;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.github.hiteshsondhi88.libffmpeg.ArmArchHelper;
import com.github.hiteshsondhi88.libffmpeg.CpuArch;
import com.github.hiteshsondhi88.libffmpeg.CpuArchHelper;
import com.github.hiteshsondhi88.libffmpeg.FileUtils;
import com.github.hiteshsondhi88.libffmpeg.o;

import io.fabric.sdk.android.Fabric;

import java.io.File;

@SuppressWarnings("ALL")
public class Main2Activity extends AppCompatActivity {

    Button editVideoButton, cameraButton, myFilesButton;
    Dialog alertDialog;
    ProgressDialog progressDialog;
    /**
     * Folder name used in the archive URL, set from detectCpuArch. It stays null for an
     * unsupported CPU, and then no URL is built.
     */
    String cpuAbi = null;
    /**
     * These static fields are shared with HomeActivity and hold values only after onCreate here
     * has run.
     */
    public static String filesDirPath;
    public static String galleryPath;
    public static String galleryListPath;
    public static String ffmpegPath;
    public static String ffmpegSuffix;
    public static String storageRoot;
    public static String downloadUrl;
    public static FfmpegDownloadTask downloadTask;
    public static String ffmpegZipUrl;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, so isConnected is called only on a non-null
        // result.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Maps Build.CPU_ABI to the ffmpeg build to fetch. x86 and x86_64 both give x86, and arm64
     * gives ARMv7. armeabi-v7a gives ARMv7 only when the native check confirms a v7 core,
     * otherwise NONE. Any other ABI gives NONE.
     */
    public static CpuArch detectCpuArch() {

        if (Build.CPU_ABI.equals(CpuArchHelper.getx86CpuAbi())) {
            return CpuArch.x86;

        } else if (Build.CPU_ABI.equals(CpuArchHelper.getx86_64CpuAbi())) {
            return CpuArch.x86;

        } else if (Build.CPU_ABI.equals(CpuArchHelper.getArmeabiv7CpuAbi())) {
            ArmArchHelper helper = new ArmArchHelper();
            String arch = helper.cpuArchFromJNI();
            if (helper.isARM_v7_CPU(arch))
                return CpuArch.ARMv7;
            return CpuArch.NONE;

        } else if (Build.CPU_ABI.equals(CpuArchHelper.getArm64CpuAbi())) {
            return CpuArch.ARMv7;

        } else {
            return CpuArch.NONE;
        }
    }

    // True when the checksum of the ffmpeg binary matches no known CPU build
    private boolean isFfmpegMissing() {
        return CpuArch.fromString(FileUtils.SHA1(FileUtils.getFFmpeg(this))).equals(CpuArch.NONE);

    }



    /**
     * Returns early below API 21 or when all three permissions are already granted. Otherwise it
     * asks for read, write and camera together under request code 100.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        if (hasReadPermission() &&  hasWritePermission()&&hasCameraPermission())
            return;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 100);
    }

    private boolean hasReadPermission() {
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermission() {
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }
    private boolean hasCameraPermission() {
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Reads the file path of a media URI from the DATA column of its first row. It returns null
     * when the query yields no rows.
     */
    public String getPathFromUri(Uri uri) {
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        String path = null;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            path = cursor.getString(columnIndex);
        }
        cursor.close();
        return path;
    }

    /**
     * Works like the HomeActivity dialog: it is shown only while offline. Its OK button either
     * shows it again or, once online, starts the download if the binary is still absent.
     */
    public void showAlertDialog() {
        if (!isNetworkAvailable(this)) {
            alertDialog.show();
            Button btnOk = (Button) alertDialog.findViewById(R.id.mBtnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    if (!isNetworkAvailable(Main2Activity.this)) {
                        alertDialog.show();
                    } else {
                        alertDialog.dismiss();
                        File fileinstalledcheck = new File(FileUtils.getFFmpeg(Main2Activity.this));
                        if (!fileinstalledcheck.exists()) {
                            downloadTask = new FfmpegDownloadTask(progressDialog, downloadUrl, filesDirPath);
                            downloadTask.execute(ffmpegZipUrl, filesDirPath);
                        }
                    }
                }
            });
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches the camera button's startActivityForResult. The recorded video's
        // URI is turned into a path and passed to HomeActivity as "videoPath". Cancelled or failed
        // results are ignored.
        if(resultCode == RESULT_OK) {
            if(requestCode == 3) {
                String videoPath = getPathFromUri(data.getData());
                Intent openActivity = new Intent(Main2Activity.this,HomeActivity.class);
                openActivity.putExtra("videoPath",videoPath);
                startActivity(openActivity);
            }
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // AdsConfig is initialised before any of the isEnabled checks below.
        AdsConfig.init(getApplicationContext());
        if(AdsConfig.isEnabled(this))
        {
            AdPrefetcher.prefetch(this);
        }

        // Crash reporting and analytics start only when ads are enabled. Any exception here is
        // swallowed so startup continues.
        if(AdsConfig.isEnabled(getApplicationContext())){
            try
            {
                Fabric.with(this, new Crashlytics());
                Fabric.with(this, new Answers());
                if (Fabric.isInitialized())
                    Answers.getInstance().logCustom(new CustomEvent("MainActivity"));
            }
            catch(Exception e) {

            }
        }
        requestStoragePermissions();
        // The five string fragments are stored in static fields and later joined in this order,
        // followed by the CPU folder, to form ffmpegZipUrl.
        galleryListPath = Gallery_list_Activity.decodeLiteral();
        galleryPath = GalleryActivity.decodeLiteral();
        ffmpegPath = FileUtils.a();
        ffmpegSuffix = o.a();
        storageRoot = SquareRelativeLayout.decodeText();

        progressDialog = new ProgressDialog(this);
        alertDialog = new Dialog(this);
        alertDialog.setContentView(R.layout.dialog_alert);
        alertDialog.setCancelable(false);
        editVideoButton = (Button)findViewById(R.id.btnEditVideo);
        cameraButton = (Button)findViewById(R.id.btnCamera);
        myFilesButton = (Button)findViewById(R.id.btnMyFiles);

        editVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main2Activity.this, GalleryActivity.class);
                startActivity(intent);
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                startActivityForResult(intent,3);

             }
        });
        myFilesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main2Activity.this, MyFilesActivity.class);
                startActivity(intent);
            }
        });

        // An unsupported CPU (NONE) matches no case and leaves cpuAbi null.
        switch (detectCpuArch()) {
            case x86:
                cpuAbi = "x86";
                break;
            case ARMv7:
                cpuAbi = "armeabi-v7a";
                break;
        }

        filesDirPath = this.getFilesDir().toString();

        // Only the two recognised folder names build a URL. When cpuAbi is null, ffmpegZipUrl
        // keeps whatever value it already had.
        if (cpuAbi == "x86") {

            ffmpegZipUrl = galleryPath + galleryListPath + ffmpegPath + ffmpegSuffix + storageRoot + "x86/ffmpeg.zip";

        }

        if (cpuAbi == "armeabi-v7a") {
            ffmpegZipUrl = galleryPath + galleryListPath + ffmpegPath + ffmpegSuffix + storageRoot + "armeabi-v7a/ffmpeg.zip";
        }

        // Performs the same checksum cleanup as HomeActivity.initViews: an unrecognised binary is
        // deleted so the check below downloads a replacement.
        File ffmpegFile = new File(FileUtils.getFFmpeg(this));
        if (ffmpegFile.exists() && isFfmpegMissing()) {
            if (!ffmpegFile.delete()) {
                alertDialog.dismiss();
            }
        }
        // While the binary is absent, every creation of this screen starts a download or, if
        // offline, shows the retry dialog.
        if (!ffmpegFile.exists()) {
            if (isNetworkAvailable(this)) {
                downloadTask = new FfmpegDownloadTask(progressDialog, downloadUrl, filesDirPath);
                downloadTask.execute(ffmpegZipUrl, filesDirPath);
            } else {
                showAlertDialog();
            }
        }
    }
}
