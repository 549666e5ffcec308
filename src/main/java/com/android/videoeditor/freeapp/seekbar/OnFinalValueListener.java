package com.android.videoeditor.freeapp.seekbar;

/** Hears the range of a CrystalRangeSeekbar when a drag ends, in whole milliseconds. */
public interface OnFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
