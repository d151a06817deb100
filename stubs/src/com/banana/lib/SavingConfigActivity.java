/*
 * Stand-in for the short-lived "saving configuration" activity of a rating / exit /
 * cross-promotion library (no ads, no network): it shows nothing and closes itself through the
 * app's FinishActivityTask on a Timer.
 */
package com.banana.lib;

import android.app.Activity;
import android.os.Bundle;

import java.util.Timer;

import unnamed.FinishActivityTask;

public class SavingConfigActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Timer(true).schedule(new FinishActivityTask(this), 1000L);
    }
}
