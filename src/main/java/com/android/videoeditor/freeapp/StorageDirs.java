/*
 * Static helpers that each return the path of one feature's output folder under "Video Editor" in
 * the external storage root. Each helper creates the folder and its missing parents before
 * returning. Every method repeats the same pattern, differing only in the last path segment.
 */
package com.android.videoeditor.freeapp;

import android.os.Environment;

import java.io.File;

public class StorageDirs {

    public static String videoCutterDir()
    {
        // On the first call, mkdirs also creates the shared "Video Editor" parent. Later calls
        // skip creation because the folder exists.
        File file = new File(Environment.getExternalStorageDirectory()+"/Video Editor/VideoCutter");
        if(! file.exists())
            file.mkdirs();
        // The path is rebuilt from Environment rather than taken from file. It has no trailing
        // separator, so callers must add "/" before a file name.
        return Environment.getExternalStorageDirectory()+"/Video Editor/VideoCutter";
    }

    public static String videoMuteDir()
    {
        File file = new File(Environment.getExternalStorageDirectory()+"/Video Editor/VideoMute");
        if(! file.exists())
            file.mkdirs();
        return Environment.getExternalStorageDirectory()+"/Video Editor/VideoMute";
    }

    public static String movieMakerDir()
    {
        // Same pattern as videoCutterDir, with the MovieMaker segment.
        File file = new File(Environment.getExternalStorageDirectory()+"/Video Editor/MovieMaker");
        if(! file.exists())
            file.mkdirs();
        return Environment.getExternalStorageDirectory()+"/Video Editor/MovieMaker";
    }

    public static String videoToAudioDir()
    {
        File file = new File(Environment.getExternalStorageDirectory()+"/Video Editor/VideoToAudio");
        if(! file.exists())
            file.mkdirs();
        return Environment.getExternalStorageDirectory()+"/Video Editor/VideoToAudio";
    }

    public static String videoMimicryDir()
    {
        File file = new File(Environment.getExternalStorageDirectory()+"/Video Editor/VideoMimicry");
        if(! file.exists())
            file.mkdirs();
        return Environment.getExternalStorageDirectory()+"/Video Editor/VideoMimicry";
    }

    public static String reverseVideoDir()
    {
        File file = new File(Environment.getExternalStorageDirectory()+"/Video Editor/ReverseVideo");
        if(! file.exists())
            file.mkdirs();
        return Environment.getExternalStorageDirectory()+"/Video Editor/ReverseVideo";
    }

    public static String videoConverterDir()
    {
        File file = new File(Environment.getExternalStorageDirectory()+"/Video Editor/VideoConverter");
        if(! file.exists())
            file.mkdirs();
        return Environment.getExternalStorageDirectory()+"/Video Editor/VideoConverter";
    }

    public static String slowVideoDir()
    {
        File file = new File(Environment.getExternalStorageDirectory()+"/Video Editor/SlowVideo");
        if(! file.exists())
            file.mkdirs();
        return Environment.getExternalStorageDirectory()+"/Video Editor/SlowVideo";
    }

    public static String fastVideoDir()
    {
        // Same pattern again, with the FastVideo segment.
        File file = new File(Environment.getExternalStorageDirectory()+"/Video Editor/FastVideo");
        if(! file.exists())
            file.mkdirs();
        return Environment.getExternalStorageDirectory()+"/Video Editor/FastVideo";
    }
}
