package com.android.videoeditor.freeapp.seekbar;

/** Hears the selected range of a CrystalRangeSeekbar, in whole milliseconds. */
public interface OnRangeChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
