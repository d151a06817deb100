/*
 * Dialog over a MainActivity that asks for a playlist name, titled for creating it (mode 2) or
 * renaming it (mode 1). When yes is pressed, onClick trims the input and rejects names with listed
 * punctuation, empty names and names already in the playlist table, showing an error or a toast
 * and leaving the dialog open. A valid name is inserted as a new row only in mode 2, and in every
 * mode the callback's onConfirm then runs. The yes path never dismisses the dialog itself.
 */
package unnamed;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;

import java.util.regex.Pattern;

public final class PlaylistNameDialog extends Dialog implements View.OnClickListener {
    private MainActivity activity;
    /**
     * May stay null, in which case a valid yes press only does the mode 2 insert.
     */
    public ConfirmOnlyCallback callback;
    private int mode;
    /**
     * Public so the callback can read the entered name. It stays null until onCreate runs.
     */
    public EditText nameInput;
    private TextView noButton;
    private TextView yesButton;

    private PlaylistNameDialog(MainActivity activity, int mode) {
        // The mode is not passed to Dialog as a theme.
        super(activity);
        this.activity = activity;
        this.mode = mode;
    }

    public static PlaylistNameDialog create(MainActivity activity, int mode) {
        return new PlaylistNameDialog(activity, mode);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_playlist);
        this.noButton = (TextView) findViewById(R.id.dialog_confirm_NO);
        this.yesButton = (TextView) findViewById(R.id.dialog_confirm_YES);
        this.nameInput = ((EditText) findViewById(R.id.dialog_playlist_name));
        TextView textViewTitle = (TextView) findViewById(R.id.dialog_playlist_title);
        // Modes other than 1 and 2 keep the layout's own title.
        if (this.mode == 2) {
            textViewTitle.setText(this.activity.getResources().getString(R.string.title_create_playlist_name));
        } else if (this.mode == 1) {
            textViewTitle.setText(this.activity.getResources().getString(R.string.title_edit_playlist_name));
        }

        textViewTitle.setTypeface(AppUtils.getDisplayTypeface(this.activity));
        this.yesButton.setTypeface(AppUtils.getDisplayTypeface(this.activity));
        this.noButton.setTypeface(AppUtils.getDisplayTypeface(this.activity));
        this.nameInput.setTypeface(AppUtils.getTextTypeface(this.activity));
        this.noButton.setOnClickListener(this);
        this.yesButton.setOnClickListener(this);
        // The text watcher is built from this dialog and attached to the name field.
        this.nameInput.addTextChangedListener(new ErrorClearingWatcher(this));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(AppUtils.getScreenWidth(this.activity) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm_YES:
                boolean inputWrong = false;
                EditText nameInput = this.nameInput;
                // The name is trimmed, so "  Rock  " is checked and stored as "Rock", and input of
                // only spaces counts as empty.
                String name = nameInput.getText().toString().trim();
                // Rejects any of & + = ? @ # | ^ * ( ) % ! " backslash, / or -; for example "Rock
                // & Roll" fails on &. The error text appends a list of forbidden characters to the
                // resource string.
                if (Pattern.compile("[&+=?@#|^*()%!\"\\\\]|/|-").matcher(name).find()) {
                    nameInput.setError(
                            this.activity.getResources().getString(R.string.playlist_name_wrong) + " !@#%^&*()\\-/+=");
                    inputWrong = true;
                } else if (name.equals("")) {
                    nameInput.setError("");
                    AppUtils.showShortToast(this.activity,
                            this.activity.getResources().getString(R.string.input_wrong));
                    inputWrong = true;
                } else {
                    // Runs in every mode and asks for at most one row whose playlist_name equals
                    // the trimmed input. Any row found means the name is already taken.
                    PlaylistDb playlistDb = PlaylistDb.create(this.activity);
                    SQLiteDatabase playlistDatabase = PlaylistDatabaseHelper.getInstance(playlistDb.context).getReadableDatabase();
                    Cursor cursor = playlistDatabase.query("playlist", PlaylistDatabaseHelper.PLAYLIST_COLUMNS, "playlist_name= ?", new String[]{name}, null, null, null, "1");
                    // The cursor is closed before the result is used, whichever way the check came
                    // out.
                    boolean exists = cursor != null && cursor.moveToFirst();
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (exists) {
                        AppUtils.showShortToast(this.activity, this.activity.getResources().getString(R.string.playlist_is_exist));
                        inputWrong = true;
                    }
                }
                if (!inputWrong) {
                    // Only mode 2 writes a row here. In mode 1 nothing is written, and only the
                    // callback runs.
                    if (this.mode == 2) {
                        PlaylistDb playlistDb = PlaylistDb.create(this.activity);
                        // Re-reads and trims the same field, which gives the name validated above.
                        String playlistName = this.nameInput.getText().toString().trim();
                        SQLiteDatabase playlistDatabase = PlaylistDatabaseHelper.getInstance(playlistDb.context).getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("playlist_name", playlistName);
                        playlistDatabase.insert("playlist", null, values);
                        playlistDatabase.close();
                    }
                    // After a valid yes the dialog stays open; closing it is left to the callback
                    // or the no button.
                    if (this.callback != null) {
                        this.callback.onConfirm();
                    }
                }
                break;

            case R.id.dialog_confirm_NO:
                // No dismisses without calling the callback.
                dismiss();
                break;

            default:

                break;
        }
    }
}
