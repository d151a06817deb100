/*
 * Static helpers for an Android app. They parse path-data strings into PathSegment arrays and read
 * optional android-namespace XML attributes. They also style bottom navigation tabs, run fragment
 * transitions, show toasts, store and load bitmaps, format times, share the app, build a country
 * list, gzip+Base64 strings and make random strings. Path parsing runs parsePathData →
 * findCommandEnd → parseFloatArguments → addPathSegment. parseFloatArguments creates a scratch
 * AppUtils instance only to carry its scanning state in segmentEnd and implicitBreak. Several
 * helpers reach resources and services through MainActivity.getInstance(), so that instance must
 * exist before they run. Two typefaces are loaded once into static fields and shared by all later
 * callers.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.transition.TransitionInflater;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.custom.bottombar.BottomNavigationBar;
import com.pelnotra.musiconlinev2.custom.bottombar.BottomNavigationTab;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipException;

import org.xmlpull.v1.XmlPullParser;

/**
 * Frequently used helper functions.
 */
public class AppUtils {
    /**
     * Cache for the display typeface, filled on the first getDisplayTypeface call and returned
     * unchanged afterwards, whatever context later calls pass.
     */
    public static Typeface DISPLAY_TYPEFACE;
    /**
     * Cache for the text typeface, filled lazily by getTextTypeface in the same way.
     */
    public static Typeface TEXT_TYPEFACE;

    /**
     * Returns a new array of length end - start holding original[start..end); any part past the
     * source's end stays 0. For example, [a,b,c] with start 1 and end 5 gives length 4, copyLength
     * min(4, 2) = 2, so [b,c,0,0]. start may equal original.length, which yields all zeros; start
     * > end throws IllegalArgumentException.
     */
    public static float[] copyFloatRange(float[] original, int start, int end) {
        if (start > end) {
            throw new IllegalArgumentException();
        }
        int originalLength = original.length;
        if (start < 0 || start > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int resultLength = end - start;
        int copyLength = Math.min(resultLength, originalLength - start);
        float[] result = new float[resultLength];
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }

    /**
     * Splits a path string into one segment per command letter, each with its parsed float
     * arguments; null input gives null. Trace "M1,2L3,4Z": the first cut ends at 'L' (index 4)
     * giving "M1,2" → [1,2]; the next ends at 'Z' (index 8) giving "L3,4" → [3,4]; the loop then
     * stops and the tail check adds Z.
     */
    public static PathSegment[] parsePathData(String pathData) {
        if (null == pathData) {
            return null;
        }
        int start = 0;
        int end = 1;
        ArrayList<PathSegment> list = new ArrayList<>();
        // end starts one past start so the command letter at start is never taken as the end of
        // its own segment; after each cut, start moves to the letter that ended it.
        while (end < pathData.length()) {
            end = AppUtils.findCommandEnd(pathData, end);
            String segmentStr = pathData.substring(start, end).trim();
            if (segmentStr.length() > 0) {
                float[] val = AppUtils.parseFloatArguments(segmentStr);
                AppUtils.addPathSegment(list, segmentStr.charAt(0), val);
            }
            start = end;
            end++;
        }
        // Handles a final single-letter command such as a closing Z: the loop exits with end one
        // past it, so it was never cut out. When the last command has arguments, start equals the
        // string length here and nothing extra is added.
        if ((end - start) == 1 && start < pathData.length()) {
            AppUtils.addPathSegment(list, pathData.charAt(start), new float[0]);
        }
        return list.toArray(new PathSegment[list.size()]);
    }

    /**
     * Builds a new PathSegment from each source element through the two-argument constructor,
     * keeping order and length; null gives null and an empty array gives an empty array.
     */
    public static PathSegment[] copyPathSegments(PathSegment[] source) {
        if (source == null) {
            return null;
        }
        PathSegment[] segments = new PathSegment[source.length];
        for (int i = 0; i < source.length; i++) {
            segments[i] = new PathSegment(source[i], (byte) 0);
        }
        return segments;
    }

    /**
     * Scans forward from nCommand and returns the index of the next command letter, or the string
     * length if none follows. The two products are ≤ 0 exactly when ch lies in 'A'..'Z' or
     * 'a'..'z'.
     */
    public static int findCommandEnd(String pathData, int nCommand) {
        for (; nCommand < pathData.length(); nCommand++) {
            char ch = pathData.charAt(nCommand);
            // a letter other than an exponent marker starts the next command
            if (((ch - 'A') * (ch - 'Z') <= 0 || (ch - 'a') * (ch - 'z') <= 0)
                    && ch != 'e' && ch != 'E') {
                break;
            }
        }
        return nCommand;
    }

    /**
     * Wraps the command letter and its arguments in a PathSegment and appends it, so list order
     * follows the string's order.
     */
    public static void addPathSegment(ArrayList<PathSegment> list, char cmd, float[] val) {
        list.add(new PathSegment(cmd, val, (byte) 0));
    }

    /**
     * Parses the numbers after the command letter at index 0; input must be non-empty. Numbers end
     * at a comma or space, at a '-' that is not first and does not follow 'e'/'E', or at a second
     * '.'. Trace "L3-4.5.6": "3" ends at the '-', "-4.5" ends at the second '.', and ".6" runs to
     * the end, so the result is [3, -4.5, 0.6]. A z/Z command returns an empty array.
     */
    public static float[] parseFloatArguments(String input) {
        if (input.charAt(0) == 'z' | input.charAt(0) == 'Z') {
            return new float[0];
        }
        try {
            // The string length is an upper bound on the argument count, since each number takes
            // at least one character; the trailing slack is trimmed at the end.
            float[] result = new float[input.length()];
            // holds the end index and implicit-break flag of the number scanned last
            AppUtils extractor = new AppUtils((byte) 0);
            int totalLength = input.length();
            // Starts at 1 to skip the command letter.
            int lastSegmentEnd = 1;
            int currentArgumentCount = 0;

            // Each pass scans one number starting at lastSegmentEnd, then moves past it.
            while (lastSegmentEnd < totalLength) {
                extractor.implicitBreak = false;
                // a number might have at most 1 Decimal point and 1 Sign
                boolean hasDecimal = false, prevWasExponent = false, this_break = false;
                int currentIndex;
                for (currentIndex = lastSegmentEnd; currentIndex < input.length(); currentIndex++) {
                    switch (input.charAt(currentIndex)) {
                        case ',':
                        case ' ':
                            this_break = true;
                            prevWasExponent = false;
                            break;
                        case '-':
                            // a sign not at the start and not after an exponent starts a new number
                            if (currentIndex != lastSegmentEnd && !prevWasExponent) {
                                extractor.implicitBreak = true;
                                this_break = true;
                            }
                            prevWasExponent = false;
                            break;
                        case '.':
                            if (hasDecimal) {
                                // a second decimal point starts a new number
                                extractor.implicitBreak = true;
                                this_break = true;
                            } else
                                hasDecimal = true;
                            prevWasExponent = false;
                            break;
                        case 'e':
                        case 'E':
                            prevWasExponent = true;
                            break;
                        default:
                            prevWasExponent = false;
                            break;
                    }
                    if (this_break)
                        break;
                }
                // The scratch instance records where the scan stopped so the step below can decide
                // whether to skip that character.
                extractor.segmentEnd = currentIndex;
                int segmentEnd = extractor.segmentEnd;
                // An empty piece, as between ", " or from a leading separator, parses nothing and
                // adds no argument; for "1, 2" only 1 and 2 are stored.
                if (lastSegmentEnd < segmentEnd)
                    result[currentArgumentCount++] = Float.parseFloat(input.substring(lastSegmentEnd, segmentEnd));
                // After a separator the next number starts one character later. On an implicit
                // break the '-' or '.' at segmentEnd begins the next number, so it is kept.
                if (!extractor.implicitBreak) {
                    lastSegmentEnd = segmentEnd + 1;
                } else {
                    lastSegmentEnd = segmentEnd;
                }
            }

            // Trims the oversized buffer to the arguments found; a malformed number such as "1e"
            // fails Float.parseFloat and is rethrown with the whole segment text in the message.
            return copyFloatRange(result, 0, currentArgumentCount);
        } catch (NumberFormatException e) {
            throw new RuntimeException("error in parsing \"" + input + "\"", e);
        }
    }

    /**
     * Instances exist only as scanning state for parseFloatArguments.
     */
    public AppUtils() {
    }

    /**
     * The byte parameter is ignored; it only selects this overload, which runs the no-argument
     * constructor.
     */
    public AppUtils(byte marker) {
        this();
    }

    /**
     * True when the parser's current tag carries attrName in the android namespace, looked up in
     * the raw XML rather than in styles.
     */
    public static boolean hasAndroidAttribute(XmlPullParser parser, String attrName) {
        return (parser.getAttributeValue("http://schemas.android.com/apk/res/android",
                attrName) != null);
    }

    /**
     * The getters below read the TypedArray only when the XML tag itself has the attribute;
     * otherwise they return defValue without consulting the array.
     */
    public static float getFloatAttribute(TypedArray source, XmlPullParser parser,
                                          String attrName, int index, float defValue) {
        return (hasAndroidAttribute(parser, attrName)) ? source.getFloat(index, defValue)
                : defValue;
    }

    public static int getIntAttribute(TypedArray source, XmlPullParser parser,
                                      String attrName, int index, int defValue) {
        return (hasAndroidAttribute(parser, attrName)) ? source.getInt(index, defValue)
                : defValue;
    }

    public static int getColorAttribute(TypedArray source, XmlPullParser parser,
                                        String attrName, int index, int defValue) {
        return (hasAndroidAttribute(parser, attrName)) ? source.getColor(index, defValue)
                : defValue;
    }

    // Binds a tab item's title, icon and colors to a bottom navigation tab
    public static void bindNavTab(final TabIcon icon, final BottomNavigationTab tab, final BottomNavigationBar bar) {
        // The bar's context resolves the icon's text, drawable and color resources.
        Context ctx = bar.getContext();

        // Set Text
        String text = icon.getText(ctx);
        tab.titleView.setText(text);

        // Set Icon
        tab.setIcon(icon.getDrawable(ctx));

        // getColor returns -1 when the item has no color of its own; the tab then takes the bar's
        // active color below.
        int activeColor = icon.getColor(ctx);
        int inactiveColor = -1;
        if (!TextUtils.isEmpty((String) null)) {
            inactiveColor = Color.parseColor((String) null);
        }

        // Set Active Color
        if (activeColor != -1) {
            tab.setActiveColor(activeColor);
        }else {
            tab.setActiveColor(bar.activeColor);
        }

        // Set Inactive Color
        if (inactiveColor != -1) {
            tab.setInactiveColor(inactiveColor);
        }else {
            tab.setInactiveColor(bar.inactiveColor);
        }

        // Set Background Color
        tab.setItemBackgroundColor(bar.backgroundColor);


        if (null != null) {
            Context ctxTab = tab.getContext();

            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(ctxTab.getResources().getDimensionPixelSize(com.pelnotra.musiconlinev2.R.dimen.badge_corner_radius));
            gd.setColor(((BadgeConfig) null).getBackgroundColor(ctxTab));
            gd.setStroke(((BadgeConfig) null).getBorderWidth(), ((BadgeConfig) null).getBorderColor(ctxTab));
            tab.badgeView.setBackgroundDrawable(gd);

            // Set BadgeItem
            tab.setBadgeItem(null);

            ((BadgeConfig) null).applyTo(tab.badgeView);

            // Set visibility
            tab.badgeView.setVisibility(View.VISIBLE);

            // Set Text color
            tab.badgeView.setTextColor(((BadgeConfig) null).getTextColor(ctxTab));

            // Set Text
            tab.badgeView.setText(((BadgeConfig) null).getText());

            // Set Gravity
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tab.badgeView.getLayoutParams();
            layoutParams.gravity = ((BadgeConfig) null).getGravity();
            tab.badgeView.setLayoutParams(layoutParams);

            if (((BadgeConfig) null).shouldHide()) {
                ((BadgeConfig) null).hide();
            }
        }
    }


    /**
     * Resolves the colorAccent attribute through obtainStyledAttributes, returning defaultValue
     * when it does not resolve. The TypedArray is recycled after the single read, so it must not
     * be used again.
     */
    public static int getAccentColor(Context context, int defaultValue) {
        TypedValue typedValue = new TypedValue();

        TypedArray array = context.obtainStyledAttributes(typedValue.data, new int[]{com.pelnotra.musiconlinev2.R.attr.colorAccent});
        int color = array.getColor(0, defaultValue);
        array.recycle();

        return color;
    }

    /**
     * Replaces the current fragment in the container with fragmentTo under toTag and puts the
     * change on the back stack so Back restores fragmentFrom. On Lollipop and later both fragments
     * get the same image-transform shared-element transition.
     */
    @SuppressLint("NewApi")
    @SafeVarargs
    public static void replaceWithSharedTransition(MainActivity context, Fragment fragmentFrom, Fragment fragmentTo, String toTag, Pair<View, String>... param) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragmentFrom.setSharedElementReturnTransition(TransitionInflater.from(context)
                    .inflateTransition(com.pelnotra.musiconlinev2.R.transition.change_image_transform));
            fragmentTo.setSharedElementEnterTransition(TransitionInflater.from(context)
                    .inflateTransition(com.pelnotra.musiconlinev2.R.transition.change_image_transform));
        }
        FragmentTransaction transaction = context.getSupportFragmentManager().beginTransaction();
        // Each pair maps a view in the outgoing fragment to the transition name of its match in
        // fragmentTo; this must happen before commit.
        for (Pair<View, String> pair : param) {
            transaction.addSharedElement(pair.first, pair.second);
        }
        // commit schedules the change rather than running it at once. Like any commit, it throws
        // IllegalStateException if the activity has already saved its state.
        transaction.replace(com.pelnotra.musiconlinev2.R.id.container, fragmentTo, toTag)
                .addToBackStack(null)
                .commit();
    }


    /**
     * Shows a short toast whose message uses the cached display typeface. The typeface always
     * comes from MainActivity.getInstance(), not from the context passed in.
     */
    public static void showShortToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        ViewGroup group = (ViewGroup) toast.getView();
        // Takes the toast's message view as the first child of its default layout.
        TextView messageTextView = (TextView) group.getChildAt(0);
        messageTextView.setTypeface(AppUtils.getDisplayTypeface(MainActivity.getInstance()));
        toast.show();
    }

    /**
     * Same as showShortToast but with the long duration.
     */
    public static void showLongToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        ViewGroup group = (ViewGroup) toast.getView();
        TextView messageTextView = (TextView) group.getChildAt(0);
        messageTextView.setTypeface(AppUtils.getDisplayTypeface(MainActivity.getInstance()));
        toast.show();
    }

    /**
     * Formats milliseconds as minutes:seconds, zero-padded to two digits: 125000 gives "02:05".
     * Minutes are not wrapped into hours, so 3725000 gives "62:05".
     */
    public static String formatDuration(long duration) {
        return String.format(Locale.getDefault(), "%02d:%02d",
                duration / 60000, duration % 60000 / 1000);
    }

    // get device screen's width
    @SuppressLint("NewApi")
    public static int getScreenWidth(MainActivity context) {
        // Display.getSize fills point with the current display size in pixels; only the width is
        // returned.
        Display display = context.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.x;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into a private app directory, replacing any file
     * with the same name, and returns the file's absolute path. The path is returned even when
     * writing fails, because errors are only printed.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the directory on first use, and MODE_PRIVATE keeps it readable only by
        // this app.
        File directory = cw.getDir("MOV2_img_dir", Context.MODE_PRIVATE);
        File myPath = new File(directory, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so the file handle is released whether compress
            // succeeds or throws.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return myPath.getAbsolutePath();
    }

    /**
     * Loads a bitmap from a file path; a null path or a file that cannot be opened gives null.
     * decodeStream also returns null when the bytes are not a decodable image. try-with-resources
     * closes the stream on every path.
     */
    public static Bitmap decodeFile(String path) {
        if (path != null) {
            try {
                File f = new File(path);
                try (FileInputStream in = new FileInputStream(f)) {
                    return BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }
    /**
     * Local time as "yyyy-MM-dd HH:mm:ss", for example "2001-02-03 04:05:06" (digits shown only to
     * illustrate the pattern).
     */
    public static String currentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }
    /**
     * Seconds counted from an origin one day before the current year begins, in local time.
     * DAY_OF_YEAR starts at 1, so 00:00:10 on the first day of the year gives 86400 + 10 = 86410.
     * The value drops back at each new year; its maximum, 366·86400 + 86399, fits in an int.
     */
    public static long currentTimeSeconds() {
        Calendar cal = Calendar.getInstance();
        int sec = cal.get(Calendar.SECOND);
        int min = cal.get(Calendar.MINUTE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int day = cal.get(Calendar.DAY_OF_YEAR);
        return day*24*60*60 + hour*60*60 + min*60 + sec;
    }

    /**
     * Hides the soft keyboard through the focused view's window token; it does nothing when no
     * view has focus.
     */
    public static void hideKeyboard(final MainActivity context) {
        View view = context.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Loads the display font from assets on the first call only; every later call returns the same
     * Typeface object.
     */
    public static Typeface getDisplayTypeface(MainActivity context){
        if(DISPLAY_TYPEFACE == null){
            DISPLAY_TYPEFACE = Typeface.createFromAsset(context.getAssets(), "fonts/SF_UI_Display_Regular.otf");
        }
        return DISPLAY_TYPEFACE;
    }
    /**
     * Same lazy caching as getDisplayTypeface, for the text font.
     */
    public static Typeface getTextTypeface(MainActivity context){
        if(TEXT_TYPEFACE == null){
            TEXT_TYPEFACE = Typeface.createFromAsset(context.getAssets(), "fonts/SF_UI_Text_Regular.otf");
        }
        return TEXT_TYPEFACE;
    }
    /**
     * Builds a share message from the share_text string plus a store link for this app's package,
     * then offers it through a chooser limited to a fixed set of installed target apps.
     */
    public static void shareApp(){
        String text = getStringResource(com.pelnotra.musiconlinev2.R.string.share_text);
        String link = "https://play.google.com/store/apps/details?id="
                + MainActivity.getInstance().getApplicationContext().getPackageName();

        final String message = text+"\n"+link;

        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        // Lists every installed activity that accepts a plain-text ACTION_SEND; each is then given
        // its own package-targeted intent carrying the same text and a subject.
        List<ResolveInfo> resInfo = MainActivity.getInstance().getPackageManager().queryIntentActivities(shareIntent, 0);

        for (ResolveInfo resInfoItem : resInfo){
            String acitivityPkgName = resInfoItem.activityInfo.packageName;
            Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
            targetedShareIntent.setType("text/plain");
            targetedShareIntent.putExtra(Intent.EXTRA_TEXT, message);

            targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, getStringResource(com.pelnotra.musiconlinev2.R.string.share_subject));
            targetedShareIntent.setPackage(acitivityPkgName);
            // Only these four package names are kept; every other app that can share text is
            // dropped from the chooser.
            if (acitivityPkgName.equals("com.facebook.katana")  || acitivityPkgName.equals("com.google.android.gm") ||
                    acitivityPkgName.equals("com.microsoft.skydrive") || acitivityPkgName.equals("com.android.email")){
                targetedShareIntents.add(targetedShareIntent);
            }
        }

        // Only the listed packages survive the filter above. The first match becomes the chooser's
        // main intent and the rest go in EXTRA_INITIAL_INTENTS. If none is installed there is
        // nothing to offer.
        if (targetedShareIntents.isEmpty()) {
            return;
        }
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getStringResource(com.pelnotra.musiconlinev2.R.string.share_app));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
        MainActivity.getInstance().startActivity(chooserIntent);
    }
    /**
     * Reads a string resource through MainActivity.getInstance(), so that instance must exist.
     */
    public static String getStringResource(int id){
        return MainActivity.getInstance().getResources().getString(id);
    }
    /**
     * Returns the country entries from CountryListHolder first, each given its display name from
     * the table below when its code matches, followed by the unmatched table entries in table
     * order. With holder codes "US" and "GB", the result starts with those two items named "United
     * States" and "United King", then "world", "ar" and onward without us and gb.
     */
    @SuppressLint("DefaultLocale")
    public static List getCountryList() {

        List<CountryItem> items = new ArrayList<>();
        List<CountryItem> flags = new ArrayList<>();
        flags.add(new CountryItem("world", "World"));
        flags.add(new CountryItem("ar", "Argentina"));
        flags.add(new CountryItem("dz", "Algeria"));
        flags.add(new CountryItem("bd", "Bangladesh"));
        flags.add(new CountryItem("br", "Brazil"));
        flags.add(new CountryItem("ca", "Canada"));
        flags.add(new CountryItem("cn", "China"));
        flags.add(new CountryItem("co", "Colombia"));
        flags.add(new CountryItem("eg", "Egypt"));
        flags.add(new CountryItem("et", "Ethiopia"));
        flags.add(new CountryItem("fr", "France"));
        flags.add(new CountryItem("de", "Germany"));
        flags.add(new CountryItem("id", "Indonesia"));
        flags.add(new CountryItem("in", "India"));
        flags.add(new CountryItem("iq", "Iraq"));
        flags.add(new CountryItem("ir", "Iran"));
        flags.add(new CountryItem("it", "Italy"));
        flags.add(new CountryItem("jp", "Japan"));
        flags.add(new CountryItem("ke", "Kenya"));
        flags.add(new CountryItem("kr", "Korea"));
        flags.add(new CountryItem("my", "Malaysia"));
        flags.add(new CountryItem("mx", "Mexico"));
        flags.add(new CountryItem("ma", "Morocco"));
        flags.add(new CountryItem("ng", "Nigeria"));
        flags.add(new CountryItem("pk", "Pakistan"));
        flags.add(new CountryItem("ph", "Philippines"));
        flags.add(new CountryItem("pl", "Poland"));
        flags.add(new CountryItem("ru", "Russia"));
        flags.add(new CountryItem("es", "Spain"));
        flags.add(new CountryItem("th", "ThaiLand"));
        flags.add(new CountryItem("ug", "Uganda"));
        flags.add(new CountryItem("ua", "Ukraine"));
        flags.add(new CountryItem("gb", "United King"));
        flags.add(new CountryItem("us", "United States"));
        flags.add(new CountryItem("vn", "Viet Nam"));

        // A copy of the holder's list, so the addAll below leaves it as it is and each call gives
        // the same list. Matched names are set on the holder's items. It must hold at least two
        // entries, and a third is consulted only when the size is exactly 3.
        items = new ArrayList<>(CountryListHolder.getInstance().items);
        // Iterates from the end so remove(i) shifts only entries already visited. Holder codes are
        // lowercased to match the table's lowercase codes. Each table entry is removed once
        // matched, so it is not listed twice; if a code matches the first holder item, that branch
        // wins.
        for (int i = flags.size()-1 ; i >= 0 ; i--){
            if(flags.get(i).code.equals(items.get(0).code.toLowerCase())){
                items.get(0).name = flags.get(i).name;
                flags.remove(i);
            }else if((flags.get(i).code.equals(items.get(1).code.toLowerCase()))){
                items.get(1).name = flags.get(i).name;
                flags.remove(i);
            }else if((items.size()==3) && (flags.get(i).code.equals(items.get(2).code.toLowerCase()))){
                items.get(2).name = flags.get(i).name;
                flags.remove(i);
            }
        }
        // Holder items stay first and keep their order; a holder code that matches no table entry
        // keeps its existing name.
        items.addAll(flags);
        return items;
    }
    /**
     * UTF-8 encodes the string, gzips it and Base64-encodes the result; base64GzipDecode reverses
     * it. If an IOException occurs, the input is returned unchanged.
     */
    public static String gzipBase64Encode(String in) {
        String out = in;
        try {
            // The input length is only an initial capacity; the stream grows as needed.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(in.length());
            GZIPOutputStream gos = new GZIPOutputStream(bos);
            gos.write(in.getBytes(Charset.forName("UTF-8")));
            gos.close();
            byte[] compressed = bos.toByteArray();
            bos.close();

            // Base64 encoding without newlines.
            out = Base64.encodeToString(compressed, Base64.DEFAULT).replaceAll("\n", "");
        } catch (IOException e) {
            System.err.println("[encodeString] " + e);
        }
        return out;
    }
    /**
     * Reverses gzipBase64Encode. Text that is not valid Base64 gives null, and so does a payload
     * that is not gzip data, through gunzipToString.
     */
    @SuppressLint("NewApi")
    public static String base64GzipDecode(String in) {
        byte[] decoded;
        try {
            // Base64.decode throws IllegalArgumentException on bad input, which is caught here;
            // DEFAULT mode also accepts text whose line breaks were removed.
            decoded = Base64.decode(in.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
        }catch (Exception e){
            return null;
        }
        return gunzipToString(decoded);
    }

    /**
     * Inflates gzip bytes into a string; a bad gzip header or corrupt data is printed and gives
     * null.
     */
    public static String gunzipToString(byte[] in){
        ByteArrayInputStream bais = null;
        GZIPInputStream gis = null;
        ByteArrayOutputStream baos = null;
        byte[] buffer = null;
        try {
            bais = new ByteArrayInputStream(in);
            gis = new GZIPInputStream(bais);
            baos = new ByteArrayOutputStream();
            // Reads in chunks of up to 6000 bytes until read returns -1; any chunk size would
            // work, since each chunk is appended whole.
            buffer = new byte[6000];

            int bytesRead = 0;
            while((bytesRead = gis.read(buffer, 0, buffer.length)) != -1){
                baos.write(buffer, 0, bytesRead);
            }
            // Decodes with the platform default charset, which is UTF-8 on Android and so matches
            // the encoder.
            return new String(baos.toByteArray());
        }catch (ZipException ze){
            ze.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    // Returns a random string of the given number of alphanumeric characters.
    @SuppressLint("TrulyRandom")
    public static String randomAlphanumeric(int length) {
        // Each character is drawn uniformly from a 62-character alphabet of digits and upper- and
        // lowercase letters. Length 0 gives an empty string, and a negative length makes the
        // StringBuilder constructor throw.
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
                    .charAt(random.nextInt("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".length())));
        }
        return builder.toString();
    }

    /**
     * Resource ids re-exposed as constants, so other code can refer to these layouts, styles,
     * dimensions, animations, colors, attributes and strings through this class.
     */
    public static final int SNACKBAR_INCLUDE_LAYOUT = com.pelnotra.musiconlinev2.R.layout.design_layout_snackbar_include;
    public static final int TAB_ICON_LAYOUT = com.pelnotra.musiconlinev2.R.layout.design_layout_tab_icon;
    public static final int TAB_TEXT_LAYOUT = com.pelnotra.musiconlinev2.R.layout.design_layout_tab_text;
    public static final int NAVIGATION_ITEM_LAYOUT = com.pelnotra.musiconlinev2.R.layout.design_navigation_item;
    public static final int NAVIGATION_HEADER_LAYOUT = com.pelnotra.musiconlinev2.R.layout.design_navigation_item_header;
    public static final int NAVIGATION_SEPARATOR_LAYOUT = com.pelnotra.musiconlinev2.R.layout.design_navigation_item_separator;
    public static final int NAVIGATION_SUBHEADER_LAYOUT = com.pelnotra.musiconlinev2.R.layout.design_navigation_item_subheader;
    public static final int NAVIGATION_MENU_LAYOUT = com.pelnotra.musiconlinev2.R.layout.design_navigation_menu;
    public static final int NAVIGATION_MENU_ITEM_LAYOUT = com.pelnotra.musiconlinev2.R.layout.design_navigation_menu_item;
    public static final int CHARACTER_COUNTER_PATTERN = com.pelnotra.musiconlinev2.R.string.character_counter_pattern;
    public static final int TEXT_APPEARANCE_CAPTION = com.pelnotra.musiconlinev2.R.style.TextAppearance_AppCompat_Caption;
    public static final int TEXT_APPEARANCE_ACTIONBAR_TITLE = com.pelnotra.musiconlinev2.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title;
    public static final int TEXT_APPEARANCE_COLLAPSING_EXPANDED = com.pelnotra.musiconlinev2.R.style.TextAppearance_Design_CollapsingToolbar_Expanded;
    public static final int TEXT_APPEARANCE_TAB = com.pelnotra.musiconlinev2.R.style.TextAppearance_Design_Tab;
    public static final int THEME_BOTTOM_SHEET_DIALOG = com.pelnotra.musiconlinev2.R.style.Theme_Design_Light_BottomSheetDialog;
    public static final int WIDGET_APPBAR_LAYOUT = com.pelnotra.musiconlinev2.R.style.Widget_Design_AppBarLayout;
    public static final int WIDGET_COLLAPSING_TOOLBAR = com.pelnotra.musiconlinev2.R.style.Widget_Design_CollapsingToolbar;
    public static final int WIDGET_COORDINATOR_LAYOUT = com.pelnotra.musiconlinev2.R.style.Widget_Design_CoordinatorLayout;
    public static final int WIDGET_FAB = com.pelnotra.musiconlinev2.R.style.Widget_Design_FloatingActionButton;
    public static final int WIDGET_NAVIGATION_VIEW = com.pelnotra.musiconlinev2.R.style.Widget_Design_NavigationView;
    public static final int WIDGET_SCRIM_INSETS_LAYOUT = com.pelnotra.musiconlinev2.R.style.Widget_Design_ScrimInsetsFrameLayout;
    public static final int WIDGET_TAB_LAYOUT = com.pelnotra.musiconlinev2.R.style.Widget_Design_TabLayout;
    public static final int WIDGET_TEXT_INPUT_LAYOUT = com.pelnotra.musiconlinev2.R.style.Widget_Design_TextInputLayout;
    public static final int ITEM_SIZE_LIST_APP = com.pelnotra.musiconlinev2.R.dimen.item_size_list_app;
    public static final int FAB_IN_ANIM = com.pelnotra.musiconlinev2.R.anim.design_fab_in;
    public static final int PROGRESS_ANIMATION_DRAWABLE = com.pelnotra.musiconlinev2.R.drawable.progress_animation;
    public static final int MORE_APPS_ACTIVITY_LAYOUT = com.pelnotra.musiconlinev2.R.layout.activity_more_apps;
    public static final int EXIT_DIALOG_LAYOUT = com.pelnotra.musiconlinev2.R.layout.exit_diloag_layout;
    public static final int LIST_APP_ITEM_LAYOUT = com.pelnotra.musiconlinev2.R.layout.item_list_app;
    public static final int LISTVIEW_ITEM_LAYOUT = com.pelnotra.musiconlinev2.R.layout.item_listview_layout;
    public static final int UPLOAD_FILE_LAYOUT = com.pelnotra.musiconlinev2.R.layout.layout_upload_file_activity;
    public static final int LIST_APPS_ADS_LAYOUT = com.pelnotra.musiconlinev2.R.layout.layput_list_apps_ads;
    public static final int RATE_DIALOG_LAYOUT = com.pelnotra.musiconlinev2.R.layout.rate_dialog_activity;
    public static final int RATE_DIALOG_HIGH_SCORE_LAYOUT = com.pelnotra.musiconlinev2.R.layout.rate_dialog_activity_high_score;
    public static final int SHOW_APPS_LAYOUT = com.pelnotra.musiconlinev2.R.layout.show_apps_activity;
    public static final int NO_EMAIL_CLIENT_TOAST = com.pelnotra.musiconlinev2.R.string.no_email_client_toast3;
    public static final int RATE_DISLIKE_STRING = com.pelnotra.musiconlinev2.R.string.rate_dislike3;
    public static final int TITLE_FB_MAIL_STRING = com.pelnotra.musiconlinev2.R.string.title_fb_mail3;
    public static final int FAB_OUT_ANIM = com.pelnotra.musiconlinev2.R.anim.design_fab_out;
    public static final int SNACKBAR_IN_ANIM = com.pelnotra.musiconlinev2.R.anim.design_snackbar_in;
    public static final int SNACKBAR_OUT_ANIM = com.pelnotra.musiconlinev2.R.anim.design_snackbar_out;
    public static final int BOTTOM_SHEET_DIALOG_THEME_ATTR = com.pelnotra.musiconlinev2.R.attr.bottomSheetDialogTheme;
    public static final int COLOR_CONTROL_HIGHLIGHT_ATTR = com.pelnotra.musiconlinev2.R.attr.colorControlHighlight;
    public static final int COLOR_PRIMARY_ATTR = com.pelnotra.musiconlinev2.R.attr.colorPrimary;
    public static final int FAB_SHADOW_END_COLOR = com.pelnotra.musiconlinev2.R.color.design_fab_shadow_end_color;
    public static final int FAB_SHADOW_MID_COLOR = com.pelnotra.musiconlinev2.R.color.design_fab_shadow_mid_color;
    public static final int FAB_SHADOW_START_COLOR = com.pelnotra.musiconlinev2.R.color.design_fab_shadow_start_color;
    public static final int FAB_STROKE_END_INNER_COLOR = com.pelnotra.musiconlinev2.R.color.design_fab_stroke_end_inner_color;
    public static final int FAB_STROKE_END_OUTER_COLOR = com.pelnotra.musiconlinev2.R.color.design_fab_stroke_end_outer_color;
    public static final int FAB_STROKE_TOP_INNER_COLOR = com.pelnotra.musiconlinev2.R.color.design_fab_stroke_top_inner_color;
    public static final int FAB_STROKE_TOP_OUTER_COLOR = com.pelnotra.musiconlinev2.R.color.design_fab_stroke_top_outer_color;
    public static final int TEXTINPUT_ERROR_COLOR = com.pelnotra.musiconlinev2.R.color.design_textinput_error_color_light;
    public static final int FAB_IMAGE_SIZE = com.pelnotra.musiconlinev2.R.dimen.design_fab_image_size;
    public static final int FAB_SIZE_MINI = com.pelnotra.musiconlinev2.R.dimen.design_fab_size_mini;
    public static final int FAB_SIZE_NORMAL = com.pelnotra.musiconlinev2.R.dimen.design_fab_size_normal;
    public static final int NAVIGATION_ICON_SIZE = com.pelnotra.musiconlinev2.R.dimen.design_navigation_icon_size;
    public static final int NAVIGATION_SEPARATOR_PADDING = com.pelnotra.musiconlinev2.R.dimen.design_navigation_separator_vertical_padding;
    public static final int SNACKBAR_PADDING_VERTICAL = com.pelnotra.musiconlinev2.R.dimen.design_snackbar_padding_vertical;
    public static final int SNACKBAR_PADDING_VERTICAL_2LINES = com.pelnotra.musiconlinev2.R.dimen.design_snackbar_padding_vertical_2lines;
    public static final int TAB_SCROLLABLE_MIN_WIDTH = com.pelnotra.musiconlinev2.R.dimen.design_tab_scrollable_min_width;
    public static final int TAB_TEXT_SIZE_2LINE = com.pelnotra.musiconlinev2.R.dimen.design_tab_text_size_2line;
    public static final int BOTTOM_SHEET_DIALOG_LAYOUT = com.pelnotra.musiconlinev2.R.layout.design_bottom_sheet_dialog;
    public static final int SNACKBAR_LAYOUT = com.pelnotra.musiconlinev2.R.layout.design_layout_snackbar;

    // End index and implicit-break flag of the number scanned last by parseFloatArguments
    public int segmentEnd;
    /**
     * Set to false before each number is scanned. When true, the character at segmentEnd starts
     * the next number and is not skipped.
     */
    public boolean implicitBreak;
}
