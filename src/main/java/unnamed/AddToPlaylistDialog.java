/*
 * Shows the saved playlists in an untitled, transparent-backed dialog and reports the one the user
 * taps. onCreate attaches an adapter over a local list, then fills that list from PlaylistDb. Taps
 * go through PlaylistItemClickListener, which reads the entry from the adapter, hands it to
 * playlistSelectedListener if one is set, and dismisses the dialog. Instances come only from
 * create, and callers set playlistSelectedListener before the user can tap.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;

import java.util.ArrayList;
import java.util.List;

public final class AddToPlaylistDialog 
		extends Dialog {	
	
	private MainActivity activity;
	
	private RecyclerView recyclerView;
	
	PopupPlaylistAdapter playlistAdapter;
	
	private List playlists;
	
	public OnPlaylistSelectedListener playlistSelectedListener;
	
	private OnItemClickListener adapterItemClickListener = new PlaylistItemClickListener(this);
	
	/**
	 * Private, so dialogs are built only through create.
	 */
	private AddToPlaylistDialog(MainActivity activity) {
		super(activity);
		
		this.activity = activity;
	}
	
	public static AddToPlaylistDialog create(MainActivity activity) {		
		return new AddToPlaylistDialog(activity);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_dialog_add_to_playlist);
		
		TextView title = (TextView) findViewById(R.id.dialog_playlist_title);
		TextView addNewToPlaylist = (TextView) findViewById(R.id.new_playlist);
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		
		playlists = new ArrayList();
		playlistAdapter = new PopupPlaylistAdapter(playlists);
		// The click listener is set before the adapter is attached, so no row is ever shown
		// without it.
		playlistAdapter.itemClickListener = adapterItemClickListener;
		
		recyclerView.setAdapter(playlistAdapter);
		
		title.setTypeface(AppUtils.getDisplayTypeface(activity));
		addNewToPlaylist.setTypeface(AppUtils.getDisplayTypeface(activity));
		
		playlists.clear();
		
		playlists.addAll(PlaylistDb.create(activity).listPlaylists());
		
		// Needed because rows were added after the adapter was attached; without it the list could
		// stay empty on screen.
		playlistAdapter.notifyDataSetChanged();
		
		// The window is fully transparent, so only the layout's own background is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// Multiplying before dividing keeps the integer result close: a 1080 px wide screen gives
		// 1080 * 4 = 4320, then 4320 / 5 = 864 px.
		int width = AppUtils.getScreenWidth(activity) * 4 / 5;
		
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
