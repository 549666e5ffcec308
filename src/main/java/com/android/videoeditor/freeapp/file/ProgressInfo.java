/*
 * Holds progress counts, which start at 0, and a message. The message is the only value that has a
 * setter.
 */
package com.android.videoeditor.freeapp.file;

public class ProgressInfo {


   private int offset = 0;
   private int current = 0;
    private int total = 0;
    private String message;


    public int getCurrent() {
        return current;
    }

    public ProgressInfo() {

    }

    public void setMessage(String msg) {
        message = msg;
    }

    public int getTotal() {
        return total;
    }


}
