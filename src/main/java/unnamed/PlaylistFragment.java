/*
 * Lists saved playlists and routes actions on them. onCreateView fills a RecyclerView from a list
 * that reloadPlaylists refills from PlaylistDb. PlaylistItemListener opens a playlist or shows an
 * options popup and records selectedPosition; onClick then handles the popup's play, rename and
 * delete items and the new-playlist button. The dialog callbacks call reloadPlaylists after they
 * change the database, so the list and its adapter are shared with them.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist fragment.
 */
public final class PlaylistFragment extends Fragment implements
    View.OnClickListener {
  /** main activity. */
  MainActivity mainActivity;
  /** root view */
  private View rootView;
  /** recyclerView */
  private RecyclerView recyclerView;
  /** playlists */
  List playlists;
  /** playlist adapter */
  private PlaylistAdapter playlistAdapter;
  /**
   * Given this fragment so it can set popupMenu and selectedPosition before the popup items reach
   * onClick.
   */
  private OnItemClickListener itemListener = new PlaylistItemListener(this);
  /** selectedPosition */
  int selectedPosition;
  /** popup menu */
  PopupWindow popupMenu;

  private PlaylistFragment(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
    // -1 means no row has been chosen yet; PlaylistItemListener sets the real position when the
    // options popup opens.
    selectedPosition = -1;
  }

  public PlaylistFragment() {
    this.mainActivity = (MainActivity) getActivity();
    selectedPosition = -1;
  }

  /**
   * Create playlist fragment
   *
   * @param mainActivity
   *          main activity
   * @return the tab fragment
   */
  public static PlaylistFragment newInstance(MainActivity mainActivity) {
    return new PlaylistFragment(mainActivity);
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    mainActivity = (MainActivity) activity;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
    TextView titleHeader = (TextView) rootView.findViewById(R.id.title_header);
    titleHeader.setText(getResources().getString(R.string.tab_title_playlist));
    titleHeader.setTypeface(AppUtils.getDisplayTypeface(mainActivity));
    recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    rootView.findViewById(R.id.action_playlist).setVisibility(View.VISIBLE);
    // The adapter keeps this same list object, so reloadPlaylists must clear and refill it in
    // place rather than assign a new list.
    playlists = new ArrayList();
    // set adapter
    playlistAdapter = new PlaylistAdapter(mainActivity, playlists);
    playlistAdapter.itemClickListener = itemListener;
    recyclerView.setAdapter(playlistAdapter);
    // add listener
    rootView.findViewById(R.id.action_playlist).setOnClickListener(this);
    reloadPlaylists();
    return rootView;
  }

  /**
   * Reload playlists
   */
  final void reloadPlaylists() {
    // The order is clear, refill from the database, then notify, so the adapter redraws only once
    // the list is complete.
    playlists.clear();
    playlists.addAll(PlaylistDb.create(mainActivity).listPlaylists());
    playlistAdapter.notifyDataSetChanged();
  }

  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      case R.id.action_playlist:
        // The callback is attached after show and, on confirm, reloads the list and closes the
        // dialog.
        PlaylistNameDialog dialog = PlaylistNameDialog.create(mainActivity, 2);
        dialog.show();
        dialog.callback = new PlaylistDialogCallback(this, dialog);
        break;
      case R.id.popup_item_1:
        popupMenu.dismiss();
        // if has item show
        if (((PlaylistEntry) playlists.get(selectedPosition)).songCount > 0L) {
          List songs = PlaylistDb.create(mainActivity).getPlaylistSongs(
              ((PlaylistEntry) playlists.get(selectedPosition)).id);
          mainActivity.playList(songs, 0);
          PlayerSettings.setCurrentPlaylistId(((PlaylistEntry) playlists.get(selectedPosition)).id);
        }
        break;
      case R.id.popup_item_2:
        popupMenu.dismiss();
        PlaylistEntry playlist = (PlaylistEntry) playlists.get(selectedPosition);
        PlaylistNameDialog renameDialog = PlaylistNameDialog.create(mainActivity, 1);
        renameDialog.show();
        // Prefilled with the current name; RenamePlaylistCallback writes only if the trimmed input
        // differs from it.
        renameDialog.nameInput.setText(playlist.name);
        renameDialog.callback = new RenamePlaylistCallback(this, renameDialog, playlist);
        break;
      case R.id.popup_item_3:
        // The id is read now and passed by value, so the callback deletes this playlist even if
        // the list is reloaded before confirmation.
        long playlistId = ((PlaylistEntry) playlists.get(selectedPosition)).id;
        popupMenu.dismiss();
        ConfirmDialog deleteDialog = ConfirmDialog.create(mainActivity, 2);
        deleteDialog.show();
        deleteDialog.callback = new DeletePlaylistCallback(this, deleteDialog, playlistId);
        break;
      default:
        break;
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // show bottom player
    MainActivity.setBottomBarVisible(true);
    mainActivity.setTrackInfoVisible(true);
  }
}
