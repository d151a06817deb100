/*
 * Shows a yes/no confirmation dialog over a MainActivity. Its title and message depend on an
 * integer type: 1 means deleting a song, 2 means deleting a playlist, and any other value keeps
 * the layout's own text. Callers build it with create, assign the public callback field and then
 * show it. onCreate builds and styles the views, and onClick dismisses the dialog before passing
 * the choice to the callback.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {
    private MainActivity activity;
    /**
     * Public so callers can set it after create. If it stays null, a click only dismisses the
     * dialog.
     */
    public ConfirmCallback callback;
    private int type;

    private ConfirmDialog(MainActivity activity, int type) {
        super(activity);
        this.activity = activity;
        this.type = type;
    }

    /**
     * The only way to build the dialog, since the constructor is private.
     */
    public static ConfirmDialog create(MainActivity activity, int type) {
        return new ConfirmDialog(activity, type);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_comfirm);
        TextView titleText = (TextView) findViewById(R.id.dialog_confirm_title);
        TextView contentText = (TextView) findViewById(R.id.dialog_confirm_content);
        TextView noButton = (TextView) findViewById(R.id.dialog_confirm_NO);
        TextView yesButton = (TextView) findViewById(R.id.dialog_confirm_YES);

        // Only types 1 and 2 set text; with any other type the title and message show whatever the
        // layout holds.
        if (type == 1) {
            titleText.setText(activity.getResources().getString(R.string.title_delete_song));
            contentText.setText(activity.getResources().getString(R.string.content_delete_song));
        } else if (type == 2) {
            titleText.setText(activity.getResources().getString(R.string.title_delete_playlist));
            contentText.setText(activity.getResources().getString(R.string.content_delete_playlist));
        }

        titleText.setTypeface(AppUtils.getDisplayTypeface(activity));
        contentText.setTypeface(AppUtils.getDisplayTypeface(activity));
        noButton.setTypeface(AppUtils.getDisplayTypeface(activity));
        yesButton.setTypeface(AppUtils.getDisplayTypeface(activity));
        findViewById(R.id.dialog_confirm_NO).setOnClickListener(this);
        findViewById(R.id.dialog_confirm_YES).setOnClickListener(this);
        // The transparent window lets the layout's own background show. The width is 4/5 of the
        // screen (1080 gives 864) and the height wraps its content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(AppUtils.getScreenWidth(activity) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm_YES:
                // The dialog is dismissed before the callback runs, so it is already closed when
                // onConfirm or onCancel does its work.
                dismiss();
                if (this.callback != null) {
                    this.callback.onConfirm();
                }
                return;
            case R.id.dialog_confirm_NO:
                dismiss();
                if (this.callback != null) {
                    this.callback.onCancel();
                }
                return;
            // Clicks on any other view are ignored.
            default:
                return;
        }
    }
}
