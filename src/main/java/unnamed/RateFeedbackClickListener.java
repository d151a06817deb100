/*
 * Click listener for the feedback choice of a rating dialog. It stores rate state 6 through the
 * activity's shared editor. If a feedback email address was saved in the feedback preferences, it
 * then opens an email chooser addressed to that address, with a subject built from a string
 * resource and an optional suffix. The activity finishes whether or not mail was offered.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.banana.lib.RateDialogActivity;

public final class RateFeedbackClickListener implements View.OnClickListener {
    private RateDialogActivity activity;

    public RateFeedbackClickListener(RateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.editor.putInt(RateDialogActivity.KEY_RATE_STATE, 6);
        // commit writes synchronously, so the state is saved before the activity finishes.
        this.activity.editor.commit();
        SharedPreferences prefs = this.activity.getSharedPreferences(RateDialogActivity.FEEDBACK_PREFS_NAME, Context.MODE_PRIVATE);
        String email = prefs.getString(RateDialogActivity.KEY_FEEDBACK_EMAIL, null);
        String subjectSuffix = prefs.getString(RateDialogActivity.KEY_SUBJECT_SUFFIX, null);
        // With no saved address, no mail is offered and the click only records the state and
        // finishes.
        if (email != null) {
            String subject = this.activity.getResources().getString(AppUtils.TITLE_FB_MAIL_STRING);
            if (subjectSuffix != null) {
                // A title "Feedback" with suffix "1.0" becomes "Feedback: 1.0".
                subject = subject + ": " + subjectSuffix;
            }
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a mailto URI limits the choice to apps that handle mailto links.
            intent.setData(Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, "");
            try {
                this.activity.startActivity(Intent.createChooser(intent, this.activity.getResources().getString(AppUtils.RATE_DISLIKE_STRING)));
            } catch (ActivityNotFoundException e) {
                // Shown when no app can handle the chooser.
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(AppUtils.NO_EMAIL_CLIENT_TOAST), Toast.LENGTH_SHORT).show();
            }
        }
        this.activity.finish();
    }
}
