package com.android.videoeditor.freeapp;

import java.util.ArrayList;

/**
 * A folder that holds videos, with the paths of its videos in the order they were added.
 */
public class FolderInfo {

    private final String path;
    private ArrayList<String> videoPaths;

    public FolderInfo(String path, ArrayList<String> videoPaths) {
        this.path = path;
        this.videoPaths = videoPaths;
    }

    public String getPath() {
        return path;
    }

    public ArrayList<String> getVideoPaths() {
        return videoPaths;
    }

    public void setVideoPaths(ArrayList<String> videoPaths) {
        this.videoPaths = videoPaths;
    }
}
