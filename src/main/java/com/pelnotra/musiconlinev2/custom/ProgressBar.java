package com.pelnotra.musiconlinev2.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A horizontal progress bar (the theme's horizontal style); setMax and setProgress move it.
 */
public class ProgressBar extends android.widget.ProgressBar {

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
