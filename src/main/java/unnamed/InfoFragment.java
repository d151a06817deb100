/*
 * Shows the information screen, where each option has an image and a title that share one click
 * handler. The options are feedback by email, rating, more apps, the privacy policy, sharing, and
 * a back button. onCreateView falls back to the fragment's own activity when no host was passed
 * in. onResume hides the bottom bar and the track info while this screen is shown.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;

import java.util.ArrayList;
import java.util.List;

public final class InfoFragment extends Fragment implements View.OnClickListener {
    private MainActivity mainActivity;

    /**
     * Every handler uses the activity given here.
     */
    public InfoFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Used by the system when it re-creates the fragment; onCreateView then takes the host.
     */
    public InfoFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info, container, false);
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }

        TextView tv = (TextView) rootView.findViewById(R.id.title_header);
        ImageView iv = (ImageView) rootView.findViewById(R.id.action_left);
        iv.setVisibility(View.VISIBLE);
        iv.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.ic_back));
        tv.setText(mainActivity.getResources().getString(R.string.title_infomation));
        // Every option is wired to this fragment, and onClick tells the options apart by view id,
        // with each image and its title sharing one case.
        rootView.findViewById(R.id.action_left).setOnClickListener(this);
        rootView.findViewById(R.id.title_info_more_app).setOnClickListener(this);
        rootView.findViewById(R.id.title_info_rate_app).setOnClickListener(this);
        rootView.findViewById(R.id.title_info_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.title_share_app).setOnClickListener(this);
        rootView.findViewById(R.id.image_feedback_info).setOnClickListener(this);
        rootView.findViewById(R.id.image_rate_info).setOnClickListener(this);
        rootView.findViewById(R.id.image_more_app_info).setOnClickListener(this);
        rootView.findViewById(R.id.image_share_app).setOnClickListener(this);
        rootView.findViewById(R.id.title_privacy_policy).setOnClickListener(this);
        rootView.findViewById(R.id.image_privacy_policy).setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Hides the player bars, which screens such as the favorites list show again in their own
        // onResume.
        MainActivity.setBottomBarVisible(false);
        mainActivity.setTrackInfoVisible(false);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_feedback_info:
            case R.id.title_info_feedback:
                // Builds a chooser limited to apps that accept a message/rfc822 send. Each
                // matching package, except the one skipped below, gets its own intent pinned to
                // that package, carrying the address, subject and body.
                String subject = mainActivity.getResources().getString(R.string.subject_email);
                String content = mainActivity.getResources().getString(R.string.content_email);
                List<Intent> intents = new ArrayList<>();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{AppUtils.getStringResource(R.string.email_app)});
                // The probe intent only needs the type and the address to find candidate apps; the
                // subject and body go on the per-package intents.
                for (ResolveInfo resInfo : MainActivity.getInstance().getPackageManager().queryIntentActivities(intent, 0)) {
                    String packageName = resInfo.activityInfo.packageName;
                    // Skips one package by name, so it never appears among the choices.
                    if (packageName.equals("com.google.android.apps.docs")) {
                        continue;
                    }
                    Intent targetIntent = new Intent(Intent.ACTION_SEND);
                    targetIntent.setType("message/rfc822");
                    targetIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{AppUtils.getStringResource(R.string.email_app)});
                    targetIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    targetIntent.putExtra(Intent.EXTRA_TEXT, content);
                    targetIntent.setPackage(packageName);
                    intents.add(targetIntent);
                }
                // No mail app is installed: there is nothing to offer in the chooser
                if (intents.isEmpty()) {
                    break;
                }
                // The first intent becomes the chooser's main target and the rest are offered as
                // extra entries. With apps A, B and C found, A is the target and B and C go into
                // EXTRA_INITIAL_INTENTS.
                Intent chooserIntent = Intent.createChooser(intents.remove(0), AppUtils.getStringResource(R.string.title_send_feedback));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[0]));
                MainActivity.getInstance().startActivity(chooserIntent);
                break;
            case R.id.image_rate_info:
            case R.id.title_info_rate_app:
                // The rating dialog is given the app's email string and name string.
                AppRater.showRateDialog(mainActivity, mainActivity.getResources().getString(R.string.email_app), mainActivity.getResources().getString(R.string.app_name));
                break;
            case R.id.image_more_app_info:
            case R.id.title_info_more_app:
                AppRater.showMoreApps(mainActivity);
                break;
            case R.id.image_privacy_policy:
            case R.id.title_privacy_policy:
                // Opens the policy page in whichever app handles ACTION_VIEW for that address.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy")));
                break;
            case R.id.image_share_app:
            case R.id.title_share_app:
                AppUtils.shareApp();
                break;
            case R.id.action_left:
                FragmentManager fm = mainActivity.getSupportFragmentManager();
                // Pops only when there is a back-stack entry; with none, the tap does nothing.
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                }
                break;
        }
    }
}
