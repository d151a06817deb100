/*
 * Builds and shows a small drop-down menu of two or three text items below an anchor view. The
 * static showOptionsPopup inflates the menu layout and labels the items from menuItems. It wires
 * every visible item to the one click listener and returns the shown window so the caller can
 * dismiss it. An OptionPopup instance only stores the activity, and the menu shown is a separate
 * PopupWindow.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;

import java.util.List;

public final class OptionPopup extends PopupWindow {
    public MainActivity activity;

    public OptionPopup(MainActivity activity) {
        this.activity = activity;
    }

    public static OptionPopup newInstance(MainActivity activity) {
        return new OptionPopup(activity);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static PopupWindow showOptionsPopup(MainActivity context, View.OnClickListener eventListener, View anchorView, List menuItems) {
        View contentView;
        PopupWindow popup;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.popup_option_more, null);
        TextView menuItem1, menuItem2, menuItem3;
        menuItem1 = (TextView) contentView.findViewById(R.id.popup_item_1);
        menuItem2 = (TextView) contentView.findViewById(R.id.popup_item_2);
        menuItem3 = (TextView) contentView.findViewById(R.id.popup_item_3);
        menuItem1.setTypeface(AppUtils.getDisplayTypeface(context));
        menuItem2.setTypeface(AppUtils.getDisplayTypeface(context));
        menuItem3.setTypeface(AppUtils.getDisplayTypeface(context));

        // menuItems must hold at least two strings. The first label gets the capitalized favorite
        // tab title appended unless the listener is a PlaylistFragment.
        StringBuilder builder = new StringBuilder((String) menuItems.get(0));
        if (!(eventListener instanceof PlaylistFragment)) {
            String favoriteTitle = context.getResources().getString(R.string.tab_title_favorite);
            // Only the first character is upper-cased, so "favorite" becomes "Favorite". An empty
            // title is appended unchanged.
            StringBuilder capitalized = favoriteTitle.length() <= 0 ? new StringBuilder(favoriteTitle) : new StringBuilder(favoriteTitle.substring(0, 1).toUpperCase()).append(favoriteTitle.substring(1));
            builder.append(" ").append(capitalized.toString());
        }
        menuItem1.setText(builder.toString());
        menuItem2.setText((CharSequence) menuItems.get(1));

        // With exactly three entries, the third item is shown and clickable. Any other size hides
        // it together with its divider line_2.
        if (menuItems.size() == 3) {
            menuItem3.setText((String) menuItems.get(2));
            menuItem3.setOnClickListener(eventListener);
        } else {
            contentView.findViewById(R.id.line_2).setVisibility(View.GONE);
            menuItem3.setVisibility(View.GONE);
        }

        menuItem1.setOnClickListener(eventListener);
        menuItem2.setOnClickListener(eventListener);

        popup = new PopupWindow(context);
        popup.setContentView(contentView);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // setOutsideTouchable only takes effect when a background drawable is set, so an empty
        // BitmapDrawable is supplied.
        popup.setBackgroundDrawable(new BitmapDrawable());
        // The popup is half the screen width, so a 1080-pixel screen gives a 540-pixel popup.
        popup.setWidth(AppUtils.getScreenWidth(context) / 2);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // The popup is placed under the anchor and shifted 70 pixels up.
        popup.showAsDropDown(anchorView, 0, -70);

        return popup;
    }
}
