/*
 * Stand-in for the rating activity of a rating / exit / cross-promotion library (no ads, no
 * store calls): shows rate_dialog_activity and hands its buttons to the app's
 * RateFeedbackClickListener and RateLaterClickListener, which record the rating state through
 * editor. The feedback address and subject suffix are read from FEEDBACK_PREFS_NAME.
 */
package com.banana.lib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.pelnotra.musiconlinev2.R;

import unnamed.RateFeedbackClickListener;
import unnamed.RateLaterClickListener;

public class RateDialogActivity extends Activity {
    public static final String FEEDBACK_PREFS_NAME = "rate_dialog_prefs";
    public static final String KEY_FEEDBACK_EMAIL = "feedback_email";
    public static final String KEY_SUBJECT_SUFFIX = "subject_suffix";
    public static final String KEY_RATE_STATE = "rate_state";
    public static final String KEY_RATE_ENABLED = "rate_enabled";

    public SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_dialog_activity);
        editor = getSharedPreferences(FEEDBACK_PREFS_NAME, MODE_PRIVATE).edit();
        findViewById(R.id.btn_no).setOnClickListener(new RateFeedbackClickListener(this));
        findViewById(R.id.btn_later).setOnClickListener(new RateLaterClickListener(this));
    }
}
