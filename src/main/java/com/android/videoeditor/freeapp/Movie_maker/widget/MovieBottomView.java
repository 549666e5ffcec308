/*
 * Builds a row of two equal-width buttons in code and forwards each tap to the one
 * BottomViewListener set through setCallback. Until a listener is set, taps do nothing.
 */
package com.android.videoeditor.freeapp.Movie_maker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** The movie maker's bottom bar: a Music button and a Transition button. */
public class MovieBottomView extends LinearLayout {
    /**
     * Receives the bar's two actions, one method per button.
     */
    public interface BottomViewListener {
        void openAudioPicker();

        void showTransferMenu();
    }

    private BottomViewListener listener;

    public MovieBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Buttons are added in this order, so Music sits left of Transition in the horizontal row.
        addButton("Music", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openAudioPicker();
                }
            }
        });
        addButton("Transition", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showTransferMenu();
                }
            }
        });
    }

    private void addButton(String label, OnClickListener click) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(click);
        // Zero width with weight 1 splits the row evenly among however many buttons are added.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Replaces any earlier listener; passing null turns the buttons back into no-ops.
     */
    public void setCallback(BottomViewListener listener) {
        this.listener = listener;
    }
}
