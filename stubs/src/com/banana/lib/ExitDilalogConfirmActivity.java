/*
 * Stand-in for the exit-confirmation activity of a rating / exit / cross-promotion library
 * (no ads, no network): shows exit_diloag_layout and hands its clicks to the app's
 * ExitDialogClickListener, which closes it.
 */
package com.banana.lib;

import android.app.Activity;
import android.os.Bundle;

import com.pelnotra.musiconlinev2.R;

import unnamed.ExitDialogClickListener;

public class ExitDilalogConfirmActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_diloag_layout);
        ExitDialogClickListener listener = new ExitDialogClickListener(this);
        findViewById(R.id.exit_dialog_root).setOnClickListener(listener);
        findViewById(R.id.btn_yes).setOnClickListener(listener);
    }
}
