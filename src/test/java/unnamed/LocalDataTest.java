/*
 * Drives MainActivity under Robolectric through its playlists, favourites and recents tabs and the
 * Top Hits row menus, then checks both what each list shows and what the databases hold
 * afterwards. Each test starts a fresh AppHost in setUp, waits for the Top Hits chart to fill, and
 * stops the host in tearDown. The helpers saveTrack, savePlaylist and saveRecent write rows
 * straight into the stores, so a screen opened afterwards reads them back. Screens are driven
 * through click, which asserts the click was handled and idles the looper, so every assertion sees
 * the state after the click's work has run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.AppHost;
import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Playlists, favourites and recents as MainActivity shows them, and the stored song rows that the
 * lists read back.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
  /**
   * Owns the running activity and the test server; seeded songs build their stream and artwork
   * URLs from its base URL, so readers can be compared against the same strings.
   */
  private AppHost host;
  private MainActivity activity;
  /**
   * Looked up once at start, before any tab switch replaces the container's fragment; the row-menu
   * tests reach Top Hits rows through this reference.
   */
  private TopHitFragment topHits;

  @Before
  public void setUp() throws Exception {
    // These statics outlive a test in the same JVM, so they are reset before the app starts; the
    // playlist test later expects the current playlist id to change from -1 to the played
    // playlist.
    PlayerSettings.setCurrentPlaylistId(-1L);
    PlayingFragment.isLoading = false;
    host = AppHost.start();
    activity = host.activity();
    topHits = (TopHitFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    // More than one row is required because tests use chart rows 0 and 1.
    assertTrue(AppHost.waitFor(() -> topHits.adapter.getItemCount() > 1));
    // The chart saves that the start queued are done.
    AppHost.settle();
  }

  @After
  public void tearDown() {
    // Stops the activity and server so the next test's setUp starts from nothing.
    host.stop();
  }

  @Test
  public void playlistsTabCreatesOnlyValidNewNames() {
    // Position 3 opens the playlists tab; the mapping used across the tests is 1 search, 2
    // recents, 3 playlists, 4 favourites.
    PlaylistFragment tab = tab(3);
    click(tab.getView().findViewById(R.id.action_playlist));
    PlaylistNameDialog dialog = (PlaylistNameDialog) ShadowDialog.getLatestDialog();
    // A blank name only raises a toast, while a name with a slash puts an error on the input and
    // keeps the dialog open; in both cases nothing is stored, so the tab still lists no playlists.
    enterName(dialog, "   ");
    assertEquals(activity.getString(R.string.input_wrong), ShadowToast.getTextOfLatestToast());
    enterName(dialog, "Rock/Pop");
    assertTrue(dialog.nameInput.getError().toString().startsWith(activity.getString(R.string.playlist_name_wrong)));
    assertTrue(dialog.isShowing());
    assertEquals(0, tab.playlists.size());

    // The surrounding spaces are trimmed before saving, so the stored name is "Road trip"; an
    // empty playlist's count uses the number_song string, while a count of 2 in the next test uses
    // number_songs.
    enterName(dialog, " Road trip ");
    assertFalse(dialog.isShowing());
    assertEquals(Arrays.asList("Road trip"), names(tab.playlists));
    assertEquals("0 " + activity.getString(R.string.number_song), rowText(list(tab), 0, R.id.item_number_song));

    click(tab.getView().findViewById(R.id.action_playlist));
    PlaylistNameDialog again = (PlaylistNameDialog) ShadowDialog.getLatestDialog();
    // The same name again is refused with the playlist_is_exist toast, the dialog stays open, and
    // the database still holds one playlist.
    enterName(again, "Road trip");
    assertEquals(activity.getString(R.string.playlist_is_exist), ShadowToast.getTextOfLatestToast());
    assertTrue(again.isShowing());
    assertEquals(1, PlaylistDb.create(activity).listPlaylists().size());
  }

  @Test
  public void playlistRowMenuPlaysRenamesAndDeletes() {
    TrackInfo first = saveTrack(901, "mine", null);
    TrackInfo second = saveTrack(902, "mine", null);
    // Both songs are added in this order, which is the order the played queue must have.
    long id = savePlaylist("Chill", first, second);
    PlaylistFragment tab = tab(3);
    assertEquals("2 " + activity.getString(R.string.number_songs), rowText(list(tab), 0, R.id.item_number_song));

    // Menu item 1 plays the playlist: the queue holds its songs in playlist order, the first one
    // is current, and the playlist id is remembered in PlayerSettings.
    rowMenu(list(tab), 0, () -> tab.popupMenu, R.id.popup_item_1);
    assertEquals(Arrays.asList("Song 901", "Song 902"), titles(PlaybackQueue.getInstance().trackList));
    assertEquals(901, PlaybackQueue.getInstance().currentTrack.trackId);
    assertEquals(id, PlayerSettings.getCurrentPlaylistId());

    // Menu item 2 opens the name dialog filled with the current name; a valid new name closes it,
    // shows update_success and relabels the row.
    rowMenu(list(tab), 0, () -> tab.popupMenu, R.id.popup_item_2);
    PlaylistNameDialog rename = (PlaylistNameDialog) ShadowDialog.getLatestDialog();
    assertEquals("Chill", rename.nameInput.getText().toString());
    enterName(rename, "Calm");
    assertEquals(activity.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
    assertFalse(rename.isShowing());
    assertEquals("Calm", rowText(list(tab), 0, R.id.item_name_playlist));

    // Menu item 3 asks for confirmation first; only after YES are both the list and the stored
    // playlists empty.
    rowMenu(list(tab), 0, () -> tab.popupMenu, R.id.popup_item_3);
    click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_YES));
    assertEquals(0, tab.playlists.size());
    assertEquals(0, PlaylistDb.create(activity).listPlaylists().size());
  }

  @Test
  public void openPlaylistRemovesCheckedSongsAfterConfirm() {
    TrackInfo a = saveTrack(901, "mine", null);
    TrackInfo b = saveTrack(902, "mine", null);
    TrackInfo c = saveTrack(903, "mine", null);
    long chill = savePlaylist("Chill", a, b, c);
    // Song b is also in a second playlist, so the removal can be checked not to reach other
    // playlists.
    long other = savePlaylist("Other", b);
    PlaylistFragment tab = tab(3);
    // Tapping a playlist row replaces the container with its PlaylistInfoFragment.
    click(row(list(tab), 0));
    PlaylistInfoFragment info = (PlaylistInfoFragment) shown();
    assertEquals(3, info.adapter.songs.size());

    // action_more turns on selection mode; the next row tap then checks the row instead of playing
    // it, which makes action_delete visible.
    click(info.getView().findViewById(R.id.action_more));
    // The id is read before the delete so the remaining songs can be checked against it.
    long removed = info.adapter.songs.get(1).trackId;
    click(row(list(info), 1));
    assertEquals(View.VISIBLE, info.getView().findViewById(R.id.action_delete).getVisibility());
    click(info.getView().findViewById(R.id.action_delete));
    click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_YES));

    assertEquals(2, info.adapter.songs.size());
    for (TrackInfo left : info.adapter.songs) {
      assertTrue(left.trackId != removed);
    }
    // Selection mode is static on SongListAdapter and must be off again once the checked songs are
    // removed.
    assertFalse(SongListAdapter.isSelectionMode());
    assertEquals(2, PlaylistDb.create(activity).getPlaylistSongs(chill).size());
    // Removing from one playlist leaves the song in the others.
    assertEquals(1, PlaylistDb.create(activity).getPlaylistSongs(other).size());
  }

  @Test
  public void addToPlaylistFromTopHitsRowAddsTheSongOnce() {
    // An empty playlist, so the add dialog's first row is "Mix".
    long mix = savePlaylist("Mix");
    TrackInfo song = topHits.adapter.songs.get(0);
    // The same song is added twice through the row menu; the stored count staying at 1 shows the
    // second add is skipped.
    for (int i = 0; i < 2; i++) {
      rowMenu(topHits.recyclerView, 0, () -> topHits.itemPopup, R.id.popup_item_2);
      AddToPlaylistDialog dialog = (AddToPlaylistDialog) ShadowDialog.getLatestDialog();
      RecyclerView playlists = dialog.findViewById(R.id.recycler_view);
      assertEquals("Mix", rowText(playlists, 0, R.id.item_popup_playlist_title));
      click(row(playlists, 0));
      assertFalse(dialog.isShowing());
    }
    assertTrue(PlaylistSongDb.create(activity).containsSong(mix, song.trackId));
    assertEquals(1L, ((PlaylistEntry) PlaylistDb.create(activity).listPlaylists().get(0)).songCount);

    TrackInfo next = topHits.adapter.songs.get(1);
    rowMenu(topHits.recyclerView, 1, () -> topHits.itemPopup, R.id.popup_item_2);
    // new_playlist in the add dialog opens the name dialog; the playlist it creates holds the song
    // of the row whose menu was opened, and not the song added earlier to "Mix".
    click(ShadowDialog.getLatestDialog().findViewById(R.id.new_playlist));
    enterName((PlaylistNameDialog) ShadowDialog.getLatestDialog(), "Fresh");
    PlaylistEntry fresh = PlaylistDb.create(activity).getFirstPlaylist();
    assertEquals("Fresh", fresh.name);
    assertTrue(PlaylistSongDb.create(activity).containsSong(fresh.id, next.trackId));
    assertFalse(PlaylistSongDb.create(activity).containsSong(fresh.id, song.trackId));
  }

  @Test
  public void favouritesTabListsFavouritesAndUnfavourites() {
    // Three favourites with rising favourite times and song 904 with no time, so 904 is stored but
    // not a favourite.
    saveTrack(901, "mine", "2021-01-01 10:00:00");
    saveTrack(902, "mine", "2021-01-02 10:00:00");
    saveTrack(903, "mine", "2021-01-03 10:00:00");
    saveTrack(904, "mine", null);
    // A Top Hits row's menu marks its song favourite.
    TrackInfo hit = topHits.adapter.songs.get(0);
    // Menu item 1 on a Top Hits row marks that chart song favourite.
    rowMenu(topHits.recyclerView, 0, () -> topHits.itemPopup, R.id.popup_item_1);

    FavoriteFragment tab = tab(4);
    List<String> shown = titles(tab.adapter.songs);
    // The first three rows are 901, 902, 903 in favourite-time order; the chart song marked just
    // now is also listed, and 904 is not.
    assertEquals(Arrays.asList("Song 901", "Song 902", "Song 903"), shown.subList(0, 3));
    assertTrue(shown.contains(hit.title));
    assertFalse(shown.contains("Song 904"));

    // Menu item 1 on a favourites row removes the favourite: 901 leaves the list, so 902 becomes
    // row 0, and the stored flag is cleared.
    rowMenu(list(tab), 0, () -> tab.popupWindow, R.id.popup_item_1);
    assertEquals("Song 902", tab.adapter.songs.get(0).title);
    assertFalse(SongDb.create(activity).getSong(901).favorite);

    // After 901 went, the rows start 902, 903, so checking row 1 and deleting removes 903 from the
    // list and clears its stored flag.
    click(tab.getView().findViewById(R.id.action_more));
    click(row(list(tab), 1));
    click(tab.getView().findViewById(R.id.action_delete));
    click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_YES));
    shown = titles(tab.adapter.songs);
    assertEquals("Song 902", shown.get(0));
    assertFalse(shown.contains("Song 903"));
    assertFalse(SongDb.create(activity).getSong(903).favorite);
  }

  @Test
  public void recentsListLatestPlayedFirstAndRemovesChecked() {
    TrackInfo hit = topHits.adapter.songs.get(0);
    saveTrack(901, "mine", null);
    saveTrack(902, "mine", null);
    // Seeded listen times put 902 newest, then the chart song, then 901.
    saveRecent(901, "2020-01-01 10:00:00");
    saveRecent(hit.trackId, "2020-01-02 10:00:00");
    saveRecent(902, "2020-01-03 10:00:00");

    // Playing a Top Hits row records it when the track loads, in place of its older entry.
    click(row(topHits.recyclerView, 0));
    // After playing, the chart song is newest and appears once, giving chart song, 902, 901.
    RecentsFragment tab = tab(2);
    assertEquals(Arrays.asList(hit.title, "Song 902", "Song 901"), titles(tab.adapter.songs));

    // Checking row 1 (902) and deleting leaves the chart song then 901.
    click(tab.getView().findViewById(R.id.action_more));
    click(row(list(tab), 1));
    click(tab.getView().findViewById(R.id.action_delete));
    click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_YES));
    assertEquals(Arrays.asList(hit.title, "Song 901"), titles(tab.adapter.songs));
  }

  @Test
  public void screensListenToThePlayerOnlyWhileShownAndOnce() {
    click(row(topHits.recyclerView, 0));
    // the player's queue page, then the search and recents tabs
    assertListensOnlyWhileResumed("PlayerStateReceiver");
    tab(1);
    assertListensOnlyWhileResumed("SearchPlayerReceiver");
    tab(2);
    assertListensOnlyWhileResumed("RecentsPlayerReceiver");
  }

  /** Issue 5: every reader of the song rows gives back the values saved, under the same names. */
  @Test
  public void savedTrackKeepsItsValuesInEveryReader() {
    TrackInfo saved = newTrack(950);
    saved.favorite = true;
    saved.favoriteTime = "2021-05-06 07:08:09";
    // The first save stores the song as a favourite with its time under group "mine".
    TopHitDb.create(activity).saveToTopHitGroup(saved, "mine");
    // A chart refresh brings the song again, not favourite: the favourite and its time stay.
    TrackInfo refreshed = newTrack(950);
    refreshed.topHitGroup = "mine";
    refreshed.playCount = 4321;
    // The refresh carries favourite false and play count 4321; afterwards every reader must show
    // 4321 while still showing the first save's favourite and time.
    TopHitDb.create(activity).saveAll(Arrays.asList(refreshed));
    long playlist = savePlaylist("Keep", refreshed);
    saveRecent(950, "2021-05-07 08:00:00");

    // Only the Top Hits reader and the favourites list are checked for the group; the recents and
    // playlist readers are not.
    assertKept((TrackInfo) TopHitDb.create(activity).getTopHits("mine", 10).get(0), true);
    assertKept(this.<FavoriteFragment>tab(4).adapter.songs.get(0), true);
    assertKept(this.<RecentsFragment>tab(2).adapter.songs.get(0), false);
    assertKept((TrackInfo) PlaylistDb.create(activity).getPlaylistSongs(playlist).get(0), false);
  }

  /**
   * Compares a read song with newTrack(950) under the refreshed play count and the first save's
   * favourite fields; duration is not compared.
   */
  private void assertKept(TrackInfo read, boolean readsGroup) {
    assertEquals(950, read.trackId);
    assertEquals("Song 950", read.title);
    assertEquals("Artist 950", read.artist);
    assertEquals(host.server.baseUrl() + "/tracks/950/stream", read.streamUrl);
    assertEquals(host.server.baseUrl() + "/images/artwork-950.png", read.artworkUrl);
    assertEquals(4321, read.playCount);
    assertTrue(read.favorite);
    assertEquals("2021-05-06 07:08:09", read.favoriteTime);
    if (readsGroup) {
      assertEquals("mine", read.topHitGroup);
    }
  }

  // --- setting up stored data ---

  private TrackInfo newTrack(long id) {
    // Every field follows from the id: for 950 the title is "Song 950", the artist "Artist 950"
    // and the play count 1000 + 950 = 1950, with URLs under the test server.
    TrackInfo track = new TrackInfo();
    track.trackId = id;
    track.title = "Song " + id;
    track.artist = "Artist " + id;
    track.streamUrl = host.server.baseUrl() + "/tracks/" + id + "/stream";
    track.artworkUrl = host.server.baseUrl() + "/images/artwork-" + id + ".png";
    track.duration = 180000;
    track.playCount = 1000 + id;
    return track;
  }

  /** A song row under the group; a favourite from that time when the time is given. */
  private TrackInfo saveTrack(long id, String group, String favouriteTime) {
    TrackInfo track = newTrack(id);
    // A favourite exactly when a time is given; null leaves the song stored but not favourite.
    track.favorite = favouriteTime != null;
    track.favoriteTime = favouriteTime;
    TopHitDb.create(activity).saveToTopHitGroup(track, group);
    return track;
  }

  private long savePlaylist(String name, TrackInfo... songs) {
    // The playlist row is inserted directly so the test controls its name and gets its id back
    // without going through a screen.
    SQLiteDatabase db = PlaylistDatabaseHelper.getInstance(activity).getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("playlist_name", name);
    // The row id returned by insert is the playlist id used by addSongsIfAbsent and by the tests'
    // database checks.
    long id = db.insert("playlist", null, values);
    db.close();
    // Songs are added in argument order; with none, as for "Mix", the playlist stays empty.
    PlaylistDb.create(activity).addSongsIfAbsent(id, Arrays.asList(songs));
    return id;
  }

  private void saveRecent(long songId, String time) {
    // Recents live in SongDb's "recents" table as a song id with a listen time, with no song
    // fields of their own.
    SQLiteDatabase db = SongDb.create(activity).getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("song_id", songId);
    values.put("time_listen", time);
    db.insert("recents", null, values);
    db.close();
  }

  // --- driving the screens ---

  /** Pauses and resumes the activity twice: the receiver goes with each pause and comes back once. */
  private void assertListensOnlyWhileResumed(String receiver) {
    // The count taken while shown must be positive, or the pause and resume checks would pass
    // without any receiver.
    int shown = registered(receiver);
    assertTrue(receiver, shown > 0);
    // Two rounds, so a receiver that came back more than once per resume would show as a count
    // above the first one.
    for (int i = 0; i < 2; i++) {
      host.controller.pause();
      AppHost.idle();
      // Every registration of this receiver must be gone after a pause, and after resume the count
      // must equal the first count again.
      assertEquals(receiver, 0, registered(receiver));
      host.controller.resume();
      AppHost.idle();
      assertEquals(receiver, shown, registered(receiver));
    }
  }

  private static int registered(String receiver) {
    int count = 0;
    // Matches by simple class name across all receivers registered on the application, so each
    // instance of the class counts once.
    for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
      count += wrapper.getBroadcastReceiver().getClass().getSimpleName().equals(receiver) ? 1 : 0;
    }
    return count;
  }

  @SuppressWarnings("unchecked")
  private <T extends Fragment> T tab(int position) {
    // Idling inside shown lets the tab's fragment transaction commit before the container is read.
    activity.onTabSelected(position);
    return (T) shown();
  }

  private Fragment shown() {
    AppHost.idle();
    return activity.getSupportFragmentManager().findFragmentById(R.id.container);
  }

  private static RecyclerView list(Fragment fragment) {
    return fragment.getView().findViewById(R.id.list_view);
  }

  private static View row(RecyclerView list, int position) {
    // Rows not laid out have no holder; the assertion names the missing row instead of failing
    // later on null.
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    assertNotNull("row " + position + " is shown", holder);
    return holder.itemView;
  }

  private static String rowText(RecyclerView list, int position, int viewId) {
    return ((TextView) row(list, position).findViewById(viewId)).getText().toString();
  }

  /** Opens a row's menu and picks an item of it. */
  private static void rowMenu(RecyclerView list, int position, Supplier<PopupWindow> popup, int itemId) {
    // The popup is read through a supplier because the click on item_more is what creates or shows
    // it, so it must be fetched after that click.
    click(row(list, position).findViewById(R.id.item_more));
    click(popup.get().getContentView().findViewById(itemId));
  }

  private static void enterName(PlaylistNameDialog dialog, String name) {
    // Validation is left to the dialog's YES handler, so the same helper covers refused names and
    // accepted ones.
    dialog.nameInput.setText(name);
    click(dialog.findViewById(R.id.dialog_confirm_YES));
  }

  private static void click(View view) {
    // performClick returns false when the view has no click listener, so the assertion catches a
    // tap that did nothing; idling then runs the work the click posted.
    assertTrue(view.performClick());
    AppHost.idle();
  }

  /**
   * Entries are cast one by one because the playlist lists are untyped.
   */
  private static List<String> names(List playlists) {
    List<String> names = new ArrayList<>();
    for (Object entry : playlists) {
      names.add(((PlaylistEntry) entry).name);
    }
    return names;
  }

  private static List<String> titles(List<TrackInfo> songs) {
    List<String> titles = new ArrayList<>();
    for (TrackInfo song : songs) {
      titles.add(song.title);
    }
    return titles;
  }
}
