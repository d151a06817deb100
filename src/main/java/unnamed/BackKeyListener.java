/*
 * Key listener for a dialog that swallows the Back key and lets every other key through.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.pelnotra.musiconlinev2.MainActivity;

public final class BackKeyListener implements DialogInterface.OnKeyListener {

    public BackKeyListener(MainActivity activity) {
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks the event handled, so Back does not reach the dialog, for both key
        // down and key up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }
}
