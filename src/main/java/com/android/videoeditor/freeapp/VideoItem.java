/*
 * A Serializable record for one listed file: path, title, duration in milliseconds and
 * last-modified time, each filled in by setters after construction.
 */
package com.android.videoeditor.freeapp;

import java.io.Serializable;

public class VideoItem implements Serializable {

    /**
     * -1 marks a value that was never set; the loaders set every field the grid reads before
     * adding an item.
     */
    private long lastModified = -1;

    private long duration = -1;

    private String title = null;

    private String path = null;

    private int index = -1;

    private boolean selected = false;

    public long getDuration() {
        return duration;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long value) {
        this.lastModified = value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
}
