/*
 * Holds one path command as a type character with its float parameters, and turns an elliptical
 * arc, given by its two endpoints, radii, rotation and two flags, into cubic Bezier curves on an
 * Android Path. addArcEndpoints maps both endpoints into a space where the ellipse is a unit
 * circle, enlarges the radii when the points are too far apart, picks one of the two possible
 * centers from the flags, and measures the start angle and signed sweep. It then passes the
 * center, radii and angles to appendArcBeziers, which splits the sweep into pieces of at most pi/4
 * radians and emits one cubicTo per piece. The class also carries a block of integer constants
 * equal to generated view IDs.
 */
package unnamed;

import android.graphics.Path;
import android.util.Log;

/**
 * Plain holder with public, mutable fields; the two-argument constructor stores the given array
 * reference as is.
 */
public class PathSegment {

    /**
     * The type of the curve.
     */
    public char type;

    /**
     * The parameters that define the curve.
     */
    public float[] params;

    public PathSegment(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    /**
     * Throws NullPointerException when source or source.params is null; the params come from
     * AppUtils.copyFloatRange over indices 0 to the full length.
     */
    public PathSegment(PathSegment source) {
        type = source.type;
        params = AppUtils.copyFloatRange(
                source.params, 0, source.params.length);
    }

    // Overloads that delegate to the constructors above.
    public PathSegment(PathSegment source, byte marker) {
        // The marker byte is not read, so this gives the same state as the copy constructor.
        this(source);
    }

    /**
     * Likewise, marker is not stored anywhere.
     */
    public PathSegment(char type, float[] params, byte marker) {
        this(type, params);
    }

    /**
     * Each constant in this block holds the value of the generated resource ID field of the same
     * name.
     */
    public static final int btn_later = com.pelnotra.musiconlinev2.R.id.btn_later;
    public static final int btn_yes = com.pelnotra.musiconlinev2.R.id.btn_yes;
    public static final int btn_no = com.pelnotra.musiconlinev2.R.id.btn_no;
    public static final int img_app_icon = com.pelnotra.musiconlinev2.R.id.img_app_icon;
    public static final int title_app = com.pelnotra.musiconlinev2.R.id.title_app;
    public static final int tv_des = com.pelnotra.musiconlinev2.R.id.tv_des;
    public static final int rating_5_stars = com.pelnotra.musiconlinev2.R.id.rating_5_stars;
    public static final int btn_rate = com.pelnotra.musiconlinev2.R.id.btn_rate;
    public static final int btn_cancel = com.pelnotra.musiconlinev2.R.id.btn_cancel;
    public static final int bgr_get_now = com.pelnotra.musiconlinev2.R.id.bgr_get_now;
    public static final int view_offset_helper = com.pelnotra.musiconlinev2.R.id.view_offset_helper;
    public static final int design_menu_item_action_area_stub = com.pelnotra.musiconlinev2.R.id.design_menu_item_action_area_stub;
    public static final int select_dialog_listview = com.pelnotra.musiconlinev2.R.id.select_dialog_listview;
    public static final int listview = com.pelnotra.musiconlinev2.R.id.listview;
    public static final int text = com.pelnotra.musiconlinev2.R.id.text;
    public static final int list_photo = com.pelnotra.musiconlinev2.R.id.list_photo;
    public static final int view_photo_1 = com.pelnotra.musiconlinev2.R.id.view_photo_1;
    public static final int cancel_action = com.pelnotra.musiconlinev2.R.id.cancel_action;
    public static final int marker_progress = com.pelnotra.musiconlinev2.R.id.marker_progress;
    public static final int design_menu_item_text = com.pelnotra.musiconlinev2.R.id.design_menu_item_text;
    public static final int touch_outside = com.pelnotra.musiconlinev2.R.id.touch_outside;
    public static final int txt_dia = com.pelnotra.musiconlinev2.R.id.txt_dia;

    public static final int action0 = com.pelnotra.musiconlinev2.R.id.action0;
    public static final int action_bar = com.pelnotra.musiconlinev2.R.id.action_bar;
    public static final int action_bar_activity_content = com.pelnotra.musiconlinev2.R.id.action_bar_activity_content;
    public static final int action_bar_container = com.pelnotra.musiconlinev2.R.id.action_bar_container;
    public static final int action_bar_root = com.pelnotra.musiconlinev2.R.id.action_bar_root;
    public static final int action_bar_spinner = com.pelnotra.musiconlinev2.R.id.action_bar_spinner;
    public static final int action_bar_subtitle = com.pelnotra.musiconlinev2.R.id.action_bar_subtitle;
    public static final int action_bar_title = com.pelnotra.musiconlinev2.R.id.action_bar_title;
    public static final int action_context_bar = com.pelnotra.musiconlinev2.R.id.action_context_bar;
    public static final int action_divider = com.pelnotra.musiconlinev2.R.id.action_divider;
    public static final int action_menu_divider = com.pelnotra.musiconlinev2.R.id.action_menu_divider;
    public static final int action_menu_presenter = com.pelnotra.musiconlinev2.R.id.action_menu_presenter;
    public static final int action_mode_bar = com.pelnotra.musiconlinev2.R.id.action_mode_bar;
    public static final int action_mode_bar_stub = com.pelnotra.musiconlinev2.R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = com.pelnotra.musiconlinev2.R.id.action_mode_close_button;
    public static final int activity_chooser_view_content = com.pelnotra.musiconlinev2.R.id.activity_chooser_view_content;
    public static final int alertTitle = com.pelnotra.musiconlinev2.R.id.alertTitle;
    public static final int always = com.pelnotra.musiconlinev2.R.id.always;
    public static final int avatar_icon = com.pelnotra.musiconlinev2.R.id.avatar_icon;
    public static final int beginning = com.pelnotra.musiconlinev2.R.id.beginning;
    public static final int bottom = com.pelnotra.musiconlinev2.R.id.bottom;
    public static final int buttonPanel = com.pelnotra.musiconlinev2.R.id.buttonPanel;
    public static final int center = com.pelnotra.musiconlinev2.R.id.center;
    public static final int center_horizontal = com.pelnotra.musiconlinev2.R.id.center_horizontal;
    public static final int center_vertical = com.pelnotra.musiconlinev2.R.id.center_vertical;
    public static final int checkbox = com.pelnotra.musiconlinev2.R.id.checkbox;
    public static final int chronometer = com.pelnotra.musiconlinev2.R.id.chronometer;
    public static final int clip_horizontal = com.pelnotra.musiconlinev2.R.id.clip_horizontal;
    public static final int clip_vertical = com.pelnotra.musiconlinev2.R.id.clip_vertical;
    public static final int collapseActionView = com.pelnotra.musiconlinev2.R.id.collapseActionView;
    public static final int contentPanel = com.pelnotra.musiconlinev2.R.id.contentPanel;
    public static final int custom = com.pelnotra.musiconlinev2.R.id.custom;
    public static final int customPanel = com.pelnotra.musiconlinev2.R.id.customPanel;
    public static final int decor_content_parent = com.pelnotra.musiconlinev2.R.id.decor_content_parent;
    public static final int default_activity_button = com.pelnotra.musiconlinev2.R.id.default_activity_button;
    public static final int design_bottom_sheet = com.pelnotra.musiconlinev2.R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area = com.pelnotra.musiconlinev2.R.id.design_menu_item_action_area;
    public static final int design_navigation_view = com.pelnotra.musiconlinev2.R.id.design_navigation_view;
    public static final int disableHome = com.pelnotra.musiconlinev2.R.id.disableHome;
    public static final int edit_query = com.pelnotra.musiconlinev2.R.id.edit_query;
    public static final int end = com.pelnotra.musiconlinev2.R.id.end;
    public static final int end_padder = com.pelnotra.musiconlinev2.R.id.end_padder;
    public static final int enterAlways = com.pelnotra.musiconlinev2.R.id.enterAlways;
    public static final int enterAlwaysCollapsed = com.pelnotra.musiconlinev2.R.id.enterAlwaysCollapsed;
    public static final int exitUntilCollapsed = com.pelnotra.musiconlinev2.R.id.exitUntilCollapsed;
    public static final int expand_activities_button = com.pelnotra.musiconlinev2.R.id.expand_activities_button;
    public static final int expanded_menu = com.pelnotra.musiconlinev2.R.id.expanded_menu;
    public static final int fill = com.pelnotra.musiconlinev2.R.id.fill;
    public static final int fill_horizontal = com.pelnotra.musiconlinev2.R.id.fill_horizontal;
    public static final int fill_vertical = com.pelnotra.musiconlinev2.R.id.fill_vertical;
    public static final int fixed = com.pelnotra.musiconlinev2.R.id.fixed;
    public static final int header = com.pelnotra.musiconlinev2.R.id.header;
    public static final int home = com.pelnotra.musiconlinev2.R.id.home;
    public static final int homeAsUp = com.pelnotra.musiconlinev2.R.id.homeAsUp;
    public static final int icon = com.pelnotra.musiconlinev2.R.id.icon;
    public static final int ifRoom = com.pelnotra.musiconlinev2.R.id.ifRoom;
    public static final int image = com.pelnotra.musiconlinev2.R.id.image;
    public static final int info = com.pelnotra.musiconlinev2.R.id.info;
    public static final int left = com.pelnotra.musiconlinev2.R.id.left;
    public static final int line1 = com.pelnotra.musiconlinev2.R.id.line1;
    public static final int line3 = com.pelnotra.musiconlinev2.R.id.line3;
    public static final int listMode = com.pelnotra.musiconlinev2.R.id.listMode;
    public static final int list_item = com.pelnotra.musiconlinev2.R.id.list_item;
    public static final int middle = com.pelnotra.musiconlinev2.R.id.middle;
    public static final int mini = com.pelnotra.musiconlinev2.R.id.mini;
    public static final int multiply = com.pelnotra.musiconlinev2.R.id.multiply;
    public static final int navigation_header_container = com.pelnotra.musiconlinev2.R.id.navigation_header_container;
    public static final int never = com.pelnotra.musiconlinev2.R.id.never;
    public static final int none = com.pelnotra.musiconlinev2.R.id.none;
    public static final int normal = com.pelnotra.musiconlinev2.R.id.normal;
    public static final int parallax = com.pelnotra.musiconlinev2.R.id.parallax;
    public static final int parentPanel = com.pelnotra.musiconlinev2.R.id.parentPanel;
    public static final int pin = com.pelnotra.musiconlinev2.R.id.pin;
    public static final int progress_circular = com.pelnotra.musiconlinev2.R.id.progress_circular;
    public static final int progress_horizontal = com.pelnotra.musiconlinev2.R.id.progress_horizontal;
    public static final int radio = com.pelnotra.musiconlinev2.R.id.radio;
    public static final int ratingBar1 = com.pelnotra.musiconlinev2.R.id.ratingBar1;
    public static final int right = com.pelnotra.musiconlinev2.R.id.right;
    public static final int screen = com.pelnotra.musiconlinev2.R.id.screen;
    public static final int scroll = com.pelnotra.musiconlinev2.R.id.scroll;
    public static final int scrollIndicatorDown = com.pelnotra.musiconlinev2.R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = com.pelnotra.musiconlinev2.R.id.scrollIndicatorUp;
    public static final int scrollView = com.pelnotra.musiconlinev2.R.id.scrollView;
    public static final int scrollable = com.pelnotra.musiconlinev2.R.id.scrollable;
    public static final int search_badge = com.pelnotra.musiconlinev2.R.id.search_badge;
    public static final int search_bar = com.pelnotra.musiconlinev2.R.id.search_bar;
    public static final int search_button = com.pelnotra.musiconlinev2.R.id.search_button;
    public static final int search_close_btn = com.pelnotra.musiconlinev2.R.id.search_close_btn;
    public static final int search_edit_frame = com.pelnotra.musiconlinev2.R.id.search_edit_frame;
    public static final int search_go_btn = com.pelnotra.musiconlinev2.R.id.search_go_btn;
    public static final int search_mag_icon = com.pelnotra.musiconlinev2.R.id.search_mag_icon;
    public static final int search_plate = com.pelnotra.musiconlinev2.R.id.search_plate;
    public static final int search_src_text = com.pelnotra.musiconlinev2.R.id.search_src_text;
    public static final int search_voice_btn = com.pelnotra.musiconlinev2.R.id.search_voice_btn;
    public static final int shortcut = com.pelnotra.musiconlinev2.R.id.shortcut;
    public static final int showCustom = com.pelnotra.musiconlinev2.R.id.showCustom;
    public static final int showHome = com.pelnotra.musiconlinev2.R.id.showHome;
    public static final int showTitle = com.pelnotra.musiconlinev2.R.id.showTitle;
    public static final int snap = com.pelnotra.musiconlinev2.R.id.snap;
    public static final int spacer = com.pelnotra.musiconlinev2.R.id.spacer;
    public static final int split_action_bar = com.pelnotra.musiconlinev2.R.id.split_action_bar;
    public static final int src_atop = com.pelnotra.musiconlinev2.R.id.src_atop;
    public static final int src_in = com.pelnotra.musiconlinev2.R.id.src_in;
    public static final int src_over = com.pelnotra.musiconlinev2.R.id.src_over;
    public static final int start = com.pelnotra.musiconlinev2.R.id.start;
    public static final int status_bar_latest_event_content = com.pelnotra.musiconlinev2.R.id.status_bar_latest_event_content;
    public static final int submit_area = com.pelnotra.musiconlinev2.R.id.submit_area;
    public static final int tabMode = com.pelnotra.musiconlinev2.R.id.tabMode;
    public static final int text2 = com.pelnotra.musiconlinev2.R.id.text2;
    public static final int textSpacerNoButtons = com.pelnotra.musiconlinev2.R.id.textSpacerNoButtons;
    public static final int textview = com.pelnotra.musiconlinev2.R.id.textview;
    public static final int time = com.pelnotra.musiconlinev2.R.id.time;
    public static final int title = com.pelnotra.musiconlinev2.R.id.title;
    public static final int title_template = com.pelnotra.musiconlinev2.R.id.title_template;
    public static final int top = com.pelnotra.musiconlinev2.R.id.top;
    public static final int topPanel = com.pelnotra.musiconlinev2.R.id.topPanel;
    public static final int up = com.pelnotra.musiconlinev2.R.id.up;
    public static final int useLogo = com.pelnotra.musiconlinev2.R.id.useLogo;
    public static final int webView1 = com.pelnotra.musiconlinev2.R.id.webView1;
    public static final int withText = com.pelnotra.musiconlinev2.R.id.withText;
    public static final int wrap_content = com.pelnotra.musiconlinev2.R.id.wrap_content;

    public final static int snackbar_text = com.pelnotra.musiconlinev2.R.id.snackbar_text;
    public final static int snackbar_action = com.pelnotra.musiconlinev2.R.id.snackbar_action;
    public static final int img_download = com.pelnotra.musiconlinev2.R.id.img_download ;
    public static final int img_bar_gift = com.pelnotra.musiconlinev2.R.id.img_bar_gift ;
    public static final int img_bar_settings = com.pelnotra.musiconlinev2.R.id.img_bar_settings ;
    public static final int laylout_bar_profile_setting = com.pelnotra.musiconlinev2.R.id.laylout_bar_profile_setting ;
    public static final int ln_custom_layout = com.pelnotra.musiconlinev2.R.id.ln_custom_layout ;
    public static final int img_app_download = com.pelnotra.musiconlinev2.R.id.img_app_download ;
    public static final int tv_time = com.pelnotra.musiconlinev2.R.id.tv_time ;
    public static final int tv_player_title = com.pelnotra.musiconlinev2.R.id.tv_player_title ;
    public static final int tv_app_name = com.pelnotra.musiconlinev2.R.id.tv_app_name ;
    public static final int tv_vote = com.pelnotra.musiconlinev2.R.id.tv_vote ;
    public static final int tv_pre_interview = com.pelnotra.musiconlinev2.R.id.tv_pre_interview ;
    public static final int ln_time = com.pelnotra.musiconlinev2.R.id.ln_time ;
    public static final int media_actions = com.pelnotra.musiconlinev2.R.id.media_actions ;

    /**
     * Appends an elliptical arc from (oldX, oldY) to (x, y) to the path
     * as a series of cubic Bezier curves.
     */
    public static void addArcEndpoints(Path path,
                                         float oldX,  float oldY,
                                         float x,  float y,
                                         float a,  float b,
                                         float theta,
                                         boolean isMoreThanHalf,
                                         boolean arcSweepLeft) {
        // Working radii; the loop below may enlarge them, and the enlarged values, not a and b,
        // are used for the center and the curves.
        float r_a = a;
        float r_b = b;
        double theta_rad;
        double cos_theta;
        double sin_theta;
        double oldX1;
        double oldY1;
        double x1;
        double y1;
        double x1_;
        double y1_;
        double mx1;
        double my1;
        double cc;
        // Scale the radii up until both points fit on the ellipse
        while (true) {
            // theta arrives in degrees; theta_rad is also the rotation later passed to
            // appendArcBeziers.
            theta_rad = Math.toRadians(theta);
            cos_theta = Math.cos(theta_rad);
            sin_theta = Math.sin(theta_rad);
            // Rotate each endpoint by minus theta and divide by the radii, which maps the ellipse
            // onto a circle of radius 1.
            oldX1 = (oldX * cos_theta + oldY * sin_theta ) / r_a;
            oldY1 = (-oldX * sin_theta + oldY * cos_theta)/r_b;
            x1 = (x * cos_theta + y * sin_theta) / r_a;
            y1 = (-x * sin_theta + y * cos_theta) / r_b;
            // Chord vector from the end point to the start point in unit-circle space.
            x1_ = oldX1 - x1;
            y1_ = oldY1 - y1;
            // Midpoint of the chord; the center lies on the line through it perpendicular to the
            // chord.
            mx1 = (oldX1 + x1) / 2;
            my1 = (oldY1 + y1) / 2;
            // Squared chord length; zero means both endpoints coincide, and the method then
            // returns without adding anything to the path.
            double d = x1_ * x1_ + y1_ * y1_;
            if (d == 0.0) {
                Log.w("PathParser", " Points are coincident");
                return;
            }
            // If h is the center's distance from the midpoint, h*h = 1 - d/4, so cc = h*h/d and
            // sqrt(cc) times the chord has length h. cc is negative exactly when d > 4, a chord
            // longer than the diameter. Example: a=b=1, theta=0, from (0,0) to (2,0) gives d=4 and
            // cc=0, so the center is the midpoint (1,0).
            cc = 1./d - 0.25;
            if (!(cc < 0)) {
                break;
            }
            Log.w("PathParser", "Points are too far apart " + d);
            // Scales both radii by just over half the chord length, so the next pass sees d
            // divided by k squared, 1.99999 squared or about 3.99996, just under 4. Example: d=16
            // gives k of about 2.00001, roughly doubled radii, and next time cc of about
            // 0.0000025, which ends the loop.
            float k = (float) (Math.sqrt(d) / 1.99999);
            r_a *= k;
            r_b *= k;
        }
        // cx_, cy_ is the chord vector scaled to length h; turned by a quarter turn it becomes the
        // offset from the midpoint to the center.
        double cc_ = Math.sqrt(cc);
        double cx_ = cc_ * x1_;
        double cy_ = cc_ * y1_;

        // Of the two centers on either side of the chord, equal flags take the midpoint plus
        // (-cy_, cx_) and differing flags take the midpoint plus (cy_, -cx_); the same test picks
        // the matching y term below.
        double cx = arcSweepLeft == isMoreThanHalf
                ? mx1 - cy_
                : cy_ + mx1;

        double cy = arcSweepLeft == isMoreThanHalf
                ? cx_ + my1
                : my1 - cx_;

        // Angles of the start and end points around the chosen center in unit-circle space, each
        // between -pi and pi as atan2 returns them.
        double start_theta = Math.atan2(oldY1 - cy, oldX1 - cx);
        double end_theta = Math.atan2(y1 - cy, x1 - cx);
        double sweep_angle = end_theta - start_theta;

        // Makes the sweep sign follow arcSweepLeft, positive when true and negative when false, by
        // going the other way round by one full turn. Continuing the example, start is pi and end
        // is 0, so the raw sweep is -pi; with arcSweepLeft true it becomes pi, with false it stays
        // -pi.
        if (arcSweepLeft != sweep_angle >= 0) {
            if (sweep_angle > 0) {
                sweep_angle -= 2 * Math.PI;
            } else {
                sweep_angle += 2 * Math.PI;
            }
        }

        // Scale the center back by the radii and rotate it by plus theta, returning it to the
        // caller's coordinates.
        cx *= r_a;
        cy = r_b * cy;
        double cx_2 = cx * cos_theta - cy * sin_theta;
        double cy_2 = cx * sin_theta + cos_theta * cy;
        // The curves begin at (oldX, oldY) itself, and cubicTo draws from the path's current
        // point, so that point is expected to be there already.
        appendArcBeziers(path, cx_2, cy_2, r_a, r_b, oldX, oldY,
                theta_rad, start_theta, sweep_angle);
    }

    /**
     * Approximates an elliptical arc around (cx, cy) with cubic Bezier curves,
     * one per quarter turn or less, starting at (e1x, e1y).
     */
    public static void appendArcBeziers(Path p,
                                         double cx, double cy, double a, double b,
                                         double e1x, double e1y, double theta,
                                         double start, double sweep) {
        // Each segment covers at most pi/4 radians: a sweep of pi gives 4 segments, a sweep of 0.1
        // gives 1, and a zero sweep gives 0, so nothing is appended.
        int numSegments = (int) Math.ceil(Math.abs(4 * sweep / Math.PI));

        double cosTheta = Math.cos(theta);
        double sinTheta = Math.sin(theta);
        double cosStart = Math.cos(start);
        double sinStart = Math.sin(start);
        // Derivative with respect to eta of the rotated ellipse point (cx + a cos(theta) cos(eta)
        // - b sin(theta) sin(eta), cy + a sin(theta) cos(eta) + b cos(theta) sin(eta)), taken at
        // the start angle; the first curve leaves along this tangent.
        double ep1x = -a * cosTheta * sinStart - b * sinTheta * cosStart;
        double ep1y = cosStart * (b * cosTheta) + sinStart * (-a * sinTheta);

        // Signed, so a negative sweep walks the angle downward.
        double anglePerSegment = sweep / numSegments;
        double eta1 = start;

        for (int i = 0; i < numSegments; i++) {
            double eta2 = eta1 + anglePerSegment;
            double sinEta2 = Math.sin(eta2);
            double cosEta2 = Math.cos(eta2);

            // End point of this segment and the tangent there, from the same ellipse formula and
            // its derivative.
            double e2x = a * cosTheta * cosEta2 + cx - b * sinTheta * sinEta2;
            double e2y = b * cosTheta * sinEta2 + (a * sinTheta * cosEta2 + cy);
            double ep2x = -a * cosTheta * sinEta2 - b * sinTheta * cosEta2;
            double ep2y = cosEta2 * (b * cosTheta) + sinEta2 * (-a * sinTheta);
            double tanDiff2 = Math.tan((eta2 - eta1) / 2);
            // Control-point distance along the tangents for a segment of angle delta: sin(delta)
            // times (sqrt(4 + 3 tan squared of delta/2) - 1) / 3. Example: delta = pi/4 gives tan
            // 0.4142, sqrt(4.5147) = 2.1248, then 1.1248 * 0.7071 / 3, about 0.2651, so on a unit
            // circle each control point sits about 0.2651 from its endpoint.
            double alpha = (Math.sqrt(tanDiff2 * (3 * tanDiff2) + 4) - 1) * Math.sin(eta2 - eta1) / 3;
            // The first control point pushes forward from the start along its tangent and the
            // second pulls back from the end along its tangent; values are narrowed to float only
            // here.
            float ptanx = (float) (ep1x * alpha + e1x);
            float ptany = (float) (e1y + ep1y * alpha);
            float qtanx = (float) (e2x - alpha * ep2x);
            float qtany = (float) (e2y - alpha * ep2y);
            p.cubicTo(ptanx, ptany, qtanx, qtany, (float) e2x, (float) e2y);

            // Carry this end point and tangent over as the next segment's start, so neighbouring
            // curves share a point and tangent; only the first segment starts at the caller's
            // point instead of a computed one.
            ep1x = ep2x;
            eta1 = eta2;
            e1y = e2y;
            e1x = e2x;
            ep1y = ep2y;
        }
    }

}
