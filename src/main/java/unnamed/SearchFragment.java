/*
 * Hosts the online song search screen: a search field with history suggestions, a result list, and
 * a message view used for both "no connection" and "no song". A query from the keyboard or from a
 * suggestion goes through saveSearchHistory and then startSearch. startSearch runs a DBTask whose
 * SoundCloudSearchTaskListener fills the shared songs list, while SearchTimeoutRunnable counts
 * elapsedSeconds and shows the error after 30 ticks if searching is still true. The popup actions
 * in onClick read selectedPosition, so SearchItemClickListener must set it before the popup choice
 * arrives. A player broadcast receiver is registered in onResume and unregistered in onPause.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;
import com.pelnotra.musiconlinev2.custom.InstantAutoComplete;
import com.ypyproductions.task.DBTask;
import com.ypyproductions.utils.ApplicationUtils;
import com.ypyproductions.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class SearchFragment
  extends Fragment
  implements View.OnClickListener
{
  /**
   * Returned by getInstance. It is built on the first call with that call's activity, and later
   * calls reuse it regardless of the activity passed.
   */
  private static SearchFragment instance;
  MainActivity activity;
  SongListAdapter adapter;
  private ImageView clearButton;
  /**
   * Set to 0 by startSearch and increased by one on each SearchTimeoutRunnable tick.
   */
  long elapsedSeconds;
  ArrayAdapter historyAdapter;
  private OnItemClickListener itemClickListener = new SearchItemClickListener(this);
  TextView noConnectionText;
  private BroadcastReceiver playerReceiver = new SearchPlayerReceiver(this);
  PopupWindow popupMenu;
  RecyclerView resultList;
  /**
   * Index into songs of the row whose "more" button was tapped; it is read by the popup cases of
   * onClick.
   */
  int selectedPosition;
  InstantAutoComplete searchInput;
  /**
   * True from startSearch until stopSearching; the timeout error is shown only while this is set.
   */
  boolean searching;
  DBTask searchTask;
  /**
   * This list object is handed to SongListAdapter, so after clearing or adding items,
   * notifyDataSetChanged is enough to refresh the view.
   */
  List songs;
  
  // Moves the query to the top of the stored search history and reloads the suggestions
  static void saveSearchHistory(SearchFragment fragment, String query)
  {
    // The delete runs before the insert so a repeated query ends up as a single, newest row
    // instead of a duplicate.
    SearchHistory searchHistory = SearchHistory.getInstance(fragment.activity);
    SQLiteDatabase database = SearchDb.getInstance(searchHistory.context).getWritableDatabase();
    database.delete("search", "song_user= ?", new String[] { query });
    database.close();
    SQLiteDatabase insertDatabase = SearchDb.getInstance(searchHistory.context).getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("song_user", query);
    insertDatabase.insert("search", null, values);
    insertDatabase.close();
    // The suggestion adapter is refilled from storage so the drop-down reflects the new order at
    // once.
    fragment.historyAdapter.clear();
    fragment.historyAdapter.addAll(SearchHistory.getInstance(fragment.activity).getSearchHistory());
  }
  
  /**
   * Clears searching so a pending timeout tick no longer shows the connection error; the result is
   * always false.
   */
  static boolean stopSearching(SearchFragment fragment, boolean flag)
  {
    fragment.searching = false;
    return false;
  }
  
  /**
   * When the device is offline, only the cannot-connect message is shown; no task or timeout is
   * started.
   */
  static void startSearch(SearchFragment fragment, String query)
  {
    if (ApplicationUtils.isOnline(fragment.activity))
    {
      fragment.searching = true;
      // Resetting the counter makes the 30-tick limit count from this search rather than from an
      // earlier one.
      fragment.elapsedSeconds = 0L;
      fragment.startTimeout();
      fragment.noConnectionText.setVisibility(View.GONE);
      // The query is URL-encoded here because the task inserts it directly into the request URL.
      String encodedQuery = StringUtils.urlEncodeString(query);
      fragment.searchTask = new DBTask(new SoundCloudSearchTaskListener(fragment, fragment.activity, encodedQuery));
      fragment.searchTask.execute(new Void[0]);
    }
    else
    {
      fragment.noConnectionText.setVisibility(View.VISIBLE);
      fragment.noConnectionText.setText(fragment.activity.getResources().getString(R.string.cannot_connect_internet));
    }
  }
  
  /**
   * Builds the song list and its adapter before any view exists; onCreateView later creates an
   * adapter only when none is present.
   */
  private SearchFragment(MainActivity mainActivity)
  {
    this.activity = mainActivity;
    this.songs = new ArrayList();
    this.adapter = new SongListAdapter(this.activity, this.songs, 0);
    this.adapter.itemClickListener = this.itemClickListener;
  }
  
  public SearchFragment()
  {
    this.activity = ((MainActivity)getActivity());
    this.songs = new ArrayList();
  }
  
  public static SearchFragment getInstance(MainActivity mainActivity)
  {
    if (instance == null) {
      instance = new SearchFragment(mainActivity);
    }
    return instance;
  }
  
  @Override
  public final void onAttach(Activity attachedActivity)
  {
    super.onAttach(attachedActivity);
    // Replaces the activity given at construction with the one the fragment is attached to.
    this.activity = ((MainActivity)attachedActivity);
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.action_clear_search: 
      this.searchInput.setText("");
      return;
    // Marks the selected track as a favorite, stamps it with the current time, and saves it
    // through saveToTopHitGroup with an empty group string.
    case R.id.popup_item_1: 
      ((TrackInfo)this.songs.get(this.selectedPosition)).favorite = true;
      ((TrackInfo)this.songs.get(this.selectedPosition)).favoriteTime = AppUtils.currentDateTime();
      TopHitDb.create(this.activity).saveToTopHitGroup((TrackInfo)this.songs.get(this.selectedPosition), "");
      this.popupMenu.dismiss();
      return;
    case R.id.popup_item_2: 
      TopHitDb.create(this.activity).saveToTopHitGroup((TrackInfo)this.songs.get(this.selectedPosition), "");
      // The position is copied now so that both dialog listeners keep this track even if
      // selectedPosition changes while the dialog is open.
      int position = this.selectedPosition;
      AddToPlaylistDialog playlistDialog = AddToPlaylistDialog.create(this.activity);
      playlistDialog.show();
      // The new-playlist button leads to the name dialog through PlaylistPopupItemClickListener,
      // while picking an existing playlist goes to PlaylistSongSelectListener.
      playlistDialog.findViewById(R.id.new_playlist).setOnClickListener(new PlaylistPopupItemClickListener(this, playlistDialog, position));
      playlistDialog.playlistSelectedListener = new PlaylistSongSelectListener(this, position);
      this.popupMenu.dismiss();
      return;
    default: 
      return;
    }
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_search, container, false);
    // Covers an instance created through the public constructor, whose activity may not be set
    // yet.
    if (this.activity == null) {
      this.activity = ((MainActivity)getActivity());
    }
    this.searchInput = ((InstantAutoComplete)view.findViewById(R.id.edt_action_search));
    this.clearButton = ((ImageView)view.findViewById(R.id.action_clear_search));
    this.resultList = ((RecyclerView)view.findViewById(R.id.list_view));
    this.resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
    this.noConnectionText = ((TextView)view.findViewById(R.id.tv_cannot_connect_internet));
    this.searchInput.setTypeface(AppUtils.getTextTypeface(this.activity));
    // Only the private constructor creates the adapter, so an instance built another way gets its
    // adapter here.
    if (this.adapter == null)
    {
      this.adapter = new SongListAdapter(this.activity, this.songs, 0);
      this.adapter.itemClickListener = this.itemClickListener;
    }
    this.resultList.setAdapter(this.adapter);
    this.clearButton.setOnClickListener(this);
    ArrayList history = SearchHistory.getInstance(this.activity).getSearchHistory();
    this.historyAdapter = new ArrayAdapter(this.activity, R.layout.item_search_history, history);
    // With a threshold of 1, suggestions appear after a single typed character.
    this.searchInput.setThreshold(1);
    this.searchInput.setAdapter(this.historyAdapter);
    this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    this.searchInput.setOnClickListener(new SearchDropDownClickListener(this));
    this.searchInput.setOnItemClickListener(new SearchSuggestionClickListener(this));
    ((TextView)view.findViewById(R.id.title_header)).setText(getResources().getString(R.string.tab_title_search));
    return view;
  }
  
  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    try
    {
      // unregisterReceiver throws if the receiver is not registered, e.g. after onPause or when
      // destroyed without a resume; that is swallowed.
      this.activity.unregisterReceiver(this.playerReceiver);
      return;
    }
    catch (Exception e) {}
  }
  
  @Override
  public final void onPause()
  {
    super.onPause();
    // Undoes the registration done in onResume, so broadcasts are not handled while the screen is
    // paused.
    this.activity.unregisterReceiver(this.playerReceiver);
    AppUtils.hideKeyboard(this.activity);
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    MainActivity.setBottomBarVisible(true);
    this.activity.setTrackInfoVisible(true);
    // Leaves any multi-select mode on return to the screen and drops the items that were checked.
    if (SongListAdapter.isSelectionMode())
    {
      this.adapter.setSelectionMode(false);
      this.adapter.checkedItems.clear();
    }
    IntentFilter filter = new IntentFilter();
    // Only the player's broadcast action is delivered; SearchPlayerReceiver then decides based on
    // the intent's "action" extra.
    filter.addAction(this.activity.getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
    this.activity.registerReceiver(this.playerReceiver, filter);
  }
  
  final void startTimeout()
  {
    // Posts a single SearchTimeoutRunnable after 1000 ms on a Handler bound to the calling
    // thread's Looper. The runnable posts the next tick itself, so each call starts one chain.
    new Handler().postDelayed(new SearchTimeoutRunnable(this), 1000L);
  }
}
