package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.banana.lib.ExitDilalogConfirmActivity;
import com.banana.lib.RateDialogActivity;
import com.pelnotra.musiconlinev2.MainActivity;

/**
 * Opens the rating, exit and more-apps screens of the rating library.
 */
public final class AppRater {

    /**
     * Shows the exit activity; true tells MainActivity to finish when it comes back.
     */
    public static boolean showExitDialog(MainActivity activity, int mode, String email, String appName) {
        activity.startActivity(new Intent(activity, ExitDilalogConfirmActivity.class));
        return true;
    }

    /**
     * Stores the feedback address and the subject suffix where RateFeedbackClickListener reads
     * them, then shows the rating activity.
     */
    public static void showRateDialog(MainActivity activity, String email, String appName) {
        activity.getSharedPreferences(RateDialogActivity.FEEDBACK_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(RateDialogActivity.KEY_FEEDBACK_EMAIL, email)
                .putString(RateDialogActivity.KEY_SUBJECT_SUFFIX, appName)
                .commit();
        activity.startActivity(new Intent(activity, RateDialogActivity.class));
    }

    /**
     * Opens the page that lists the maker's other apps.
     */
    public static void showMoreApps(MainActivity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/apps")));
    }
}
