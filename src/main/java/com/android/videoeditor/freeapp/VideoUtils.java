/*
 * Static helpers for the video list: a minutes-and-seconds duration formatter and an in-place
 * sort, newest first, by last-modified time.
 */
package com.android.videoeditor.freeapp;

import java.util.ArrayList;

public class VideoUtils {

    /**
     * Hours are not shown and minutes wrap at 60. For example, 3,725,000 ms gives minute 62 % 60 =
     * 2 and second 5, so "2:05".
     */
    public static String formatDuration(long duration) {

        long second = (duration / 1000) % 60;
        long minute = (duration / (1000 * 60)) % 60;
        String minuteText = "";
        String secondText = "";

        if (minute == 0) {
            minuteText = "0";
        } else if (minute < 10) {
            minuteText = minuteText + minute;
        } else {
            minuteText = String.valueOf(minute);
        }

        if (second == 0) {
            secondText = "00";
        } else if (second < 10) {
            secondText = "0" + second;
        } else {
            secondText = String.valueOf(second);
        }

        return minuteText + ":" + secondText;
    }

    /**
     * Bubble sort in place: each pass moves the oldest remaining item to the end. Equal times are
     * never swapped, so their order is kept; null or empty input returns at once.
     */
    public static void sortByModifiedDesc(ArrayList<VideoItem> videos) {

        if (videos == null || videos.size() == 0) {
            return;
        }

        for (int i = 0; i < videos.size(); i++) {
            for (int j = 1; j < (videos.size() - i); j++) {
                if (videos.get(j - 1).getLastModified() < videos.get(j).getLastModified()) {
                    VideoItem temp = videos.get(j - 1);
                    videos.set(j - 1, videos.get(j));
                    videos.set(j, temp);
                }
            }
        }
    }

}
