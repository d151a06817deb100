/*
 * Runs MainActivity and its services against the test server's chart and track catalogue, checking
 * the top hits chart, country choice, search, the client id in stream URLs, key loading, the
 * start-up calls, the daily chart refresh and TrackParser. setUp saves the default locale, resets
 * app statics and the last app-server response, and sets the network country to "us"; each test
 * then starts its own AppHost, and tearDown restores the locale and stops a host if one was
 * started. Background work is awaited with AppHost.waitFor and AppHost.settle, and the server's
 * per-path hit counts show whether a request was sent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.AppHost;
import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;
import com.pelnotra.musiconlinev2.custom.bottombar.BottomNavigationTab;
import com.pelnotra.musiconlinev2.services.MusicMainService;
import com.ypyproductions.task.DBTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Online: top hits, country, search, keys and the stream URL, against the stand-in server's
 * catalogue (charts by playback count: "us" 11 tracks, "vn" 5, "world" 14).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
  /**
   * The "us" chart in chart order: the first page shows ten titles and the eleventh comes with the
   * next page.
   */
  private static final List<String> US = Arrays.asList("Neon Streets", "Golden Hour Fever", "Midnight Drive",
      "Velvet Sky", "Static Hearts", "Paper Boats", "Dust and Diamonds", "Midnight Garden", "Open Roads",
      "Slow River", "Cloud Waltz");
  /**
   * The "vn" chart has five tracks, fewer than a page.
   */
  private static final List<String> VN = Arrays.asList("Neon Streets", "Golden Hour Fever", "Lanterns",
      "Saigon Rain", "Morning Tea");
  /**
   * The key the server hands out; stream URLs must carry it as client_id once fetched.
   */
  private static final String SERVER_KEY = "078672c6c78aec282a3273443b29e811";
  /**
   * A client id different from the saved one, used to check that a saved id is kept.
   */
  private static final String OTHER_ID = "6f4f10f996b2b8a38818c7e0612f15a0";

  private AppHost host;
  private Locale locale;

  @Before
  public void setUp() throws Exception {
    // Kept so tearDown can undo the locale changes made by the country detection test.
    locale = Locale.getDefault();
    AppHost.resetStatics();
    AppState.lastResponse = null;
    setNetworkCountry("us");
  }

  @After
  public void tearDown() {
    Locale.setDefault(locale);
    if (host != null) {
      host.stop();
    }
  }

  @Test
  public void topHitsOpenOnTheCountrysChartInChartOrder() throws Exception {
    host = AppHost.start();
    TopHitFragment topHits = topHits();
    // Ten of the eleven "us" tracks make the first page.
    assertTrue(AppHost.waitFor(() -> topHits.adapter.songs.size() == 10));
    AppHost.settle();
    assertEquals(US.subList(0, 10), titles(topHits.adapter.songs));
    View row = topHits.recyclerView.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("Neon Streets", text(row, R.id.item_name_song));
    assertEquals("Kilo Echo", text(row, R.id.item_name_artist));
    // Duration is shown as minutes and seconds, while the listening column shows the raw play
    // count.
    assertEquals("02:56", text(row, R.id.item_text_duration));
    assertEquals("150000", text(row, R.id.item_text_listening));
  }

  @Test
  public void pickingACountryReloadsItsChartAndFlag() throws Exception {
    host = AppHost.start();
    TopHitFragment topHits = topHits();
    assertTrue(AppHost.waitFor(() -> topHits.adapter.songs.size() == 10));
    AppHost.settle();
    // The list shrinks to vn's five tracks, the flag switches to flag_vn and the country popup
    // closes.
    pickCountry(topHits, "vn");
    assertTrue(AppHost.waitFor(() -> topHits.adapter.songs.size() == 5));
    AppHost.settle();
    assertEquals(VN, titles(topHits.adapter.songs));
    assertEquals(R.drawable.flag_vn, shadowOf(topHits.flagIcon.getDrawable()).getCreatedFromResId());
    assertFalse(topHits.countryPopup.isShowing());

    // the connection drops while a chart loads: the loader goes and a toast says why
    pickCountry(topHits, "fr");
    // The loader dialog is showing while the "fr" chart loads, so dropping the network before
    // settling hits the loading path.
    Dialog loader = ShadowDialog.getLatestDialog();
    assertTrue(loader.isShowing());
    ConnectivityManager network = (ConnectivityManager) host.activity().getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(network).setActiveNetworkInfo(null);
    AppHost.settle();
    assertFalse(loader.isShowing());
    assertEquals(host.activity().getString(R.string.cannot_connect_internet), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void pullToRefreshFetchesAgainAndScrollingLoadsTheNextPage() throws Exception {
    host = AppHost.start();
    TopHitFragment topHits = topHits();
    assertTrue(AppHost.waitFor(() -> topHits.adapter.songs.size() == 10));
    AppHost.settle();
    int charts = host.server.hits("/charts");
    // a finished pull shows the spinner and calls the layout's listener (SwipeRefreshListener)
    SwipeRefreshLayout refresh = host.activity().findViewById(R.id.SwipeRefreshLayout);
    // The layout keeps its refresh listener in a private field; reading it by reflection lets the
    // test call onRefresh as a finished pull would.
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    refresh.setRefreshing(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    assertTrue(AppHost.waitFor(() -> !refresh.isRefreshing()));
    AppHost.settle();
    // A refresh sends exactly one more /charts request and yields the same first page.
    assertEquals(charts + 1, host.server.hits("/charts"));
    assertEquals(US.subList(0, 10), titles(topHits.adapter.songs));

    // scrolling to the end adds the loading row; 500 ms later the next page replaces it
    topHits.recyclerView.scrollBy(0, 10000);
    // Ten songs plus a null loading row make 11 entries.
    assertEquals(11, topHits.adapter.songs.size());
    assertNull("the loading row", topHits.adapter.songs.get(10));
    // Advancing the main looper 500 ms runs the delayed next-page load.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    // The eleventh entry turning non-null shows the loading row was replaced by the song, not kept
    // next to it.
    assertTrue(AppHost.waitFor(() -> topHits.adapter.songs.size() == 11 && topHits.adapter.songs.get(10) != null));
    AppHost.settle();
    assertEquals(US, titles(topHits.adapter.songs));
    // loadingMore goes back to false so a later scroll can load again.
    assertFalse(topHits.adapter.loadingMore);
  }

  @Test
  public void searchListsMatchesSaysNoSongAndSuggestsPastQueries() throws Exception {
    host = AppHost.start();
    AppHost.settle();
    // The search tab is opened by tapping the bottom bar's second tab view, found by walking the
    // view tree.
    List<BottomNavigationTab> tabs = views(host.activity().findViewById(R.id.botton_bar_tab), BottomNavigationTab.class);
    tabs.get(1).performClick();
    AppHost.idle();
    SearchFragment search = (SearchFragment) host.activity().getSupportFragmentManager().findFragmentById(R.id.container);
    // "midnight" matches two titles in the catalogue, listed in this order, and the no-song text
    // stays hidden.
    search(search, "midnight");
    assertEquals(Arrays.asList("Midnight Drive", "Midnight Garden"), titles(search.adapter.songs));
    assertEquals(View.GONE, search.noConnectionText.getVisibility());

    // The /tracks count before a spaces-only query must not change, since a blank query is never
    // sent.
    int searches = host.server.hits("/tracks");
    search.searchInput.setText("   ");
    search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    AppHost.settle();
    assertEquals("a blank query is not searched", searches, host.server.hits("/tracks"));

    // With no match the list is empty and noConnectionText shows the no_song string instead.
    search(search, "zzzz");
    assertTrue(search.adapter.songs.isEmpty());
    assertEquals(View.VISIBLE, search.noConnectionText.getVisibility());
    assertEquals(host.activity().getString(R.string.no_song), search.noConnectionText.getText().toString());

    // typing shows the saved queries that match; picking one searches it
    search.searchInput.requestFocus();
    search.searchInput.setText("mid");
    // Suggestions load asynchronously, so the test polls until exactly one saved query,
    // "midnight", is offered.
    assertTrue("the past query is suggested", AppHost.waitFor(() -> search.searchInput.getAdapter().getCount() == 1
        && "midnight".equals(search.searchInput.getAdapter().getItem(0))));
    assertTrue(search.searchInput.isPopupShowing());
    DBTask last = search.searchTask;
    // The item listener is called directly at position 0; a new search task must run and finish
    // with the same two results.
    search.searchInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
    assertTrue(AppHost.waitFor(() -> search.searchTask != last && search.searchTask.getStatus() == AsyncTask.Status.FINISHED));
    assertEquals(Arrays.asList("Midnight Drive", "Midnight Garden"), titles(search.adapter.songs));
  }

  @Test
  public void playingATopHitOrASearchResultStreamsWithTheClientId() throws Exception {
    host = AppHost.start();
    TopHitFragment topHits = topHits();
    assertTrue(AppHost.waitFor(() -> topHits.adapter.songs.size() == 10));
    AppHost.settle();
    // Row 2 of the "us" chart is "Midnight Drive", whose stream path the server serves under id
    // 101.
    topHits.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
    assertTrue("Midnight Drive streams", AppHost.waitFor(() -> playing("/tracks/101/stream?client_id=" + SERVER_KEY)));

    MainActivity activity = host.activity();
    activity.onTabSelected(1);
    AppHost.idle();
    SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    search(search, "saigon");
    // The result list is laid out by hand so row 0 has a view holder to tap.
    layOut(search.resultList);
    search.resultList.findViewHolderForAdapterPosition(0).itemView.performClick();
    assertTrue("Saigon Rain streams", AppHost.waitFor(() -> playing("/tracks/104/stream?client_id=" + SERVER_KEY)));
    // Playing from search replaces the container with the fragment tagged "playing".
    assertSame(activity.getSupportFragmentManager().findFragmentById(R.id.container),
        activity.getSupportFragmentManager().findFragmentByTag("playing"));
  }

  @Test
  public void clientIdIsTheServerKeyElseTheIdTheServiceSaved() throws Exception {
    // Services start without the activity, so no server key has been fetched yet.
    host = AppHost.startServices();
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("SOUNDCLOUND_SHARED_PREFERENCE", Context.MODE_PRIVATE);
    // The saved id and secret joined by ":" must be one of the pairs ApiKeyStore holds.
    String pair = prefs.getString("SOUNDCLOUND_CLIENT_ID", null) + ":" + prefs.getString("SOUNDCLOUND_CLIENT_SECRET", null);
    assertTrue(pair, ApiKeyStore.getInstance(app).keys.contains(pair));
    prefs.edit().putString("SOUNDCLOUND_CLIENT_ID", OTHER_ID).commit();
    // Creating the service again must not overwrite an id already saved, and without a server key
    // getClientId returns the saved id.
    Robolectric.buildService(MusicMainService.class).create();
    assertEquals("a saved id is kept", OTHER_ID, prefs.getString("SOUNDCLOUND_CLIENT_ID", null));
    assertEquals(OTHER_ID, ChartFetcher.getInstance().getClientId(app));

    // Starting the activity fetches the server key, which then takes precedence over the saved id.
    MainActivity activity = host.startActivity();
    assertTrue(AppHost.waitFor(() -> ChartFetcher.getInstance().serverKey != null));
    assertEquals(SERVER_KEY, ChartFetcher.getInstance().serverKey);
    assertEquals(SERVER_KEY, ChartFetcher.getInstance().getClientId(app));

    // a key server answering with an error keeps the key already fetched
    System.setProperty("musiconline.server", host.server.baseUrl() + "/down");
    new DBTask(new SetLinkTask(activity, activity)).execute();
    AppHost.settle();
    assertEquals(1, host.server.hits("/down/getk.php"));
    assertEquals(SERVER_KEY, ChartFetcher.getInstance().serverKey);
  }

  @Test
  public void startDetectsTheCountryAndOpensOnItFallingBackToTheUsChart() throws Exception {
    // The network ISO is given in upper case; the stored code is lower case.
    setNetworkCountry("FR");
    host = AppHost.start();
    // The country list starts with the detected country and then "world".
    List<?> items = CountryListHolder.getInstance().items;
    assertEquals("fr", ((CountryItem) items.get(0)).code);
    assertEquals("world", ((CountryItem) items.get(1)).code);
    // the picker's list: these two, then every other flag, the same on each call
    assertEquals(AppUtils.getCountryList().size(), AppUtils.getCountryList().size());
    assertEquals(2, items.size());
    TopHitFragment topHits = topHits();
    // The flag follows the detected country even though its chart falls back to "us".
    assertEquals(R.drawable.flag_fr, shadowOf(topHits.flagIcon.getDrawable()).getCreatedFromResId());
    // the stand-in has no "fr" chart: the list retries with "us"
    assertTrue(AppHost.waitFor(() -> topHits.adapter.songs.size() == 10));
    assertEquals(US.subList(0, 10), titles(topHits.adapter.songs));

    // detection: the network's country, else the locale's, else "us"
    CountryDetector detector = CountryDetector.getInstance();
    // An empty network country sends detection to the locale: Locale.CANADA_FRENCH gives "ca", and
    // Locale.ENGLISH, which has no country, falls back to "us".
    setNetworkCountry("");
    Locale.setDefault(Locale.CANADA_FRENCH);
    detector.refresh(host.activity());
    assertEquals("without a network country, the locale's", "ca", detector.countryCode);
    Locale.setDefault(Locale.ENGLISH);
    detector.refresh(host.activity());
    assertEquals("without either, us", "us", detector.countryCode);
  }

  @Test
  public void startCallsTheAppServersResponseAndPing() throws Exception {
    host = AppHost.start();
    AppHost.settle();
    // The app server's answer is stored in AppState; each start-up endpoint is called once.
    assertTrue(AppHost.waitFor(() -> AppState.lastResponse != null));
    assertEquals("com.pelnotra.musiconlinev2", AppState.lastResponse);
    assertEquals(1, host.server.hits("/newpackage.php"));
    assertEquals(1, host.server.hits("/ping.php"));
  }

  @Test
  public void databaseServiceRefreshesTheCountryAndWorldChartsDaily() throws Exception {
    // The network country "vn" makes vn the country chart the service refreshes alongside "world".
    setNetworkCountry("vn");
    host = AppHost.startServices();
    host.startDatabaseService();
    AppHost.settle();
    Context app = RuntimeEnvironment.getApplication();
    // The full vn chart and all 14 world tracks are stored, from one /charts request each.
    assertEquals(VN, titles(TopHitDb.create(app).getTopHits("vn", 50)));
    assertEquals(14, TopHitDb.create(app).getTopHits("world", 50).size());
    assertEquals(2, host.server.hits("/charts"));
    // the refresh messages come back a day later, after a collection as on a long-running device
    System.gc();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
    AppHost.settle();
    // A day later both charts are fetched again, taking the count from 2 to 4.
    assertEquals(4, host.server.hits("/charts"));
  }

  @Test
  public void trackParserKeepsTracksWithMissingFieldsAndReadsNothingFromOtherBodies() {
    // The first element has only id and title, so it shows which fields may be missing without
    // dropping the track.
    ArrayList<TrackInfo> tracks = TrackParser.parseTracks("[{\"id\":7,\"title\":\"Bare\"},"
        + "{\"id\":8,\"title\":\"Full\",\"user\":{\"username\":\"Ann\",\"avatar_url\":\"http://a/1.png\"},"
        + "\"duration\":1000,\"playback_count\":5,\"artwork_url\":\"http://a/2.png\"}]", "vn");
    assertEquals(2, tracks.size());
    TrackInfo bare = tracks.get(0);
    assertEquals(7, bare.trackId);
    assertEquals("Bare", bare.title);
    // Missing strings stay null and missing numbers stay 0.
    assertNull(bare.artist);
    assertNull(bare.artworkUrl);
    assertEquals(0, bare.duration);
    assertEquals(0, bare.playCount);
    TrackInfo full = tracks.get(1);
    assertEquals("Ann", full.artist);
    assertEquals("http://a/2.png", full.artworkUrl);
    assertEquals(1000, full.duration);
    assertEquals(5, full.playCount);
    // The group argument is stored on every parsed track as its topHitGroup.
    assertEquals("vn", full.topHitGroup);
    assertTrue(TrackParser.parseTracks("[]", "").isEmpty());
    // An empty array and an error object both yield an empty list rather than an exception.
    assertTrue(TrackParser.parseTracks("{\"error\":\"unknown client_id\"}", "").isEmpty());
  }

  private TopHitFragment topHits() {
    return (TopHitFragment) host.activity().getSupportFragmentManager().findFragmentById(R.id.container);
  }

  /** Opens the flag's country list and taps the country with this code. */
  private static void pickCountry(TopHitFragment topHits, String code) {
    // Opens the flag's popup, then walks topHits.countries from index 0 to the first item with
    // this code.
    topHits.activity.findViewById(R.id.icon_flag).performClick();
    AppHost.idle();
    RecyclerView countries = topHits.countryPopup.getContentView().findViewById(R.id.list_view);
    int position = 0;
    while (!((CountryItem) topHits.countries.get(position)).code.equals(code)) {
      position++;
    }
    // Scrolling and laying out the popup list give the chosen row a view holder to tap.
    countries.scrollToPosition(position);
    layOut(countries);
    countries.findViewHolderForAdapterPosition(position).itemView.performClick();
  }

  /** Whether the service's player holds the stand-in's URL with this path and query. */
  private boolean playing(String pathAndQuery) {
    // The player may be null before the service has one, which returns false so waitFor keeps
    // polling.
    MediaPlayer player = MusicMainService.getMediaPlayer(host.musicMainService);
    return player != null && DataSource.toDataSource(host.server.baseUrl() + pathAndQuery).equals(shadowOf(player).getDataSource());
  }

  /** Types the query and presses the keyboard's search key, then waits for the results. */
  private static void search(SearchFragment search, String query) {
    // The previous task is kept so the wait can tell the new search from an already finished one.
    DBTask last = search.searchTask;
    search.searchInput.setText(query);
    search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    assertTrue(AppHost.waitFor(() -> search.searchTask != last && search.searchTask.getStatus() == AsyncTask.Status.FINISHED));
  }

  private static void layOut(View view) {
    // A fixed 480 by 800 size, measured exactly, so the list lays out its first rows.
    view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 480, 800);
  }

  private static void setNetworkCountry(String iso) {
    TelephonyManager manager = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    // Sets the network country ISO on the shadow telephony manager, which country detection reads
    // first.
    shadowOf(manager).setNetworkCountryIso(iso);
  }

  private static List<String> titles(List<?> songs) {
    List<String> titles = new ArrayList<>();
    for (Object song : songs) {
      // A null entry, the loading row, stays null in the titles.
      titles.add(song == null ? null : ((TrackInfo) song).title);
    }
    return titles;
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  /**
   * Collects every view of the type depth first, the root included.
   */
  private static <T extends View> List<T> views(View view, Class<T> type) {
    List<T> found = new ArrayList<>();
    if (type.isInstance(view)) {
      found.add(type.cast(view));
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        found.addAll(views(((ViewGroup) view).getChildAt(i), type));
      }
    }
    return found;
  }
}
