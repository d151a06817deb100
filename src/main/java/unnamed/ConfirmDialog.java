package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;

/**
 * Yes/No dialog. Type 1 shows delete-song text, type 2 delete-playlist text, and other values keep
 * the layout's text.
 */
public final class ConfirmDialog extends Dialog implements View.OnClickListener {
    private MainActivity activity;
    public ConfirmCallback callback;
    private int type;

    private ConfirmDialog(MainActivity paramMainActivity, int paramInt) {
        super(paramMainActivity);
        this.activity = paramMainActivity;
        this.type = paramInt;
    }

    public static ConfirmDialog create(MainActivity paramMainActivity, int paramInt) {
        return new ConfirmDialog(paramMainActivity, paramInt);
    }

    @Override
    protected final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.layout_dialog_comfirm);
        TextView textView1 = (TextView) findViewById(R.id.dialog_confirm_title);
        TextView textView2 = (TextView) findViewById(R.id.dialog_confirm_content);
        TextView textView3 = (TextView) findViewById(R.id.dialog_confirm_NO);
        TextView textView4 = (TextView) findViewById(R.id.dialog_confirm_YES);

        if (type == 1) {
            textView1.setText(activity.getResources().getString(R.string.title_delete_song));
            textView2.setText(activity.getResources().getString(R.string.content_delete_song));
        } else if (type == 2) {
            textView1.setText(activity.getResources().getString(R.string.title_delete_playlist));
            textView2.setText(activity.getResources().getString(R.string.content_delete_playlist));
        }

        textView1.setTypeface(AppUtils.getDisplayTypeface(activity));
        textView2.setTypeface(AppUtils.getDisplayTypeface(activity));
        textView3.setTypeface(AppUtils.getDisplayTypeface(activity));
        textView4.setTypeface(AppUtils.getDisplayTypeface(activity));
        findViewById(R.id.dialog_confirm_NO).setOnClickListener(this);
        findViewById(R.id.dialog_confirm_YES).setOnClickListener(this);
        // The transparent window lets the layout's own background show. The width is 4/5 of the
        // screen (1080 gives 864) and the height wraps its content (-2).
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(AppUtils.getScreenWidth(activity) * 4 / 5, -2);
    }

    @Override
    public final void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.dialog_confirm_YES:
                // The dialog is dismissed before the callback runs. The callback is optional and
                // may be null.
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
            default:
                return;
        }
    }
}
