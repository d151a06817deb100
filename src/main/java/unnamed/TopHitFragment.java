package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;
import com.ypyproductions.task.DBTask;
import com.ypyproductions.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The class <code>TopHitFragment</code> is
 * class for displaying top hit items.
 */
public final class TopHitFragment extends Fragment implements View.OnClickListener  {
	
	/** The animation up. */
	private Animation slideUpAnim;
	/** The animation down */
	private Animation slideDownAnim;
	/** The tab label. */
	private TextView titleView;
	/** The layout confirm. */
	private RelativeLayout confirmLayout;
	/** The okButon. */
	TextView okButton;
	/** The cancel button. */
	private TextView cancelButton;
	/** The recyclerview. */
	RecyclerView recyclerView;
	/** The refresfLayout. */
	SwipeRefreshLayout refreshLayout;
	/** The loading task. */
	DBTask loadTask;
	/** The flag code. */
	String flagCountryCode;
	/** The country code. */
	String countryCode;
	/** The adapter. */
	SongListAdapter adapter;
	/** The country popup. */
	OptionPopup countryPopup;
	/** The boolean for determining if items are loading. */
	boolean loading;
	/** The position of the item whose options popup is shown. */
	int popupPosition;
	/** The view. */
	View rootView;
	/** The item options popup. */
	PopupWindow itemPopup;
	/** The songs. */
	List items;
	/** The countries. */
	ArrayList countries;
	/** The activity. */
	MainActivity activity;
	/** The page size. */
	public int pageSize = 10;
	/** The click listener. */
	private OnItemClickListener itemClickListener = new ItemClickHandler(this);
	/** The load more listener. */
	private LoadMoreListener loadMoreListener = new TopHitLoadMoreListener(this);
	/** The country list item callback. */
	private CountryPickListener countrySelectListener = new CountryChartSelectListener(this);
	/** The handler. */
	Handler handler = new Handler();
	/** The timeout runnable. */
	Runnable loadingTimeout = new TimeoutRunnable(this);
	/** The page position. */
	int offset = 0;
	/** The broadcast receiver. */
	private BroadcastReceiver playbackReceiver = new PlaybackBroadcastReceiver(this);
	/** The homeIcon imageview */
	private ImageView homeIcon;
	/** The flagIcon imageview */
	ImageView flagIcon;
	/** The playlist icon imageview */
	ImageView playlistIcon;


	/**
	 * The Constructor. Creates a new <code>TopHitFragment</code>
	 * with the specified activity.
	 * @param activity the activity.
	 */
	private TopHitFragment(MainActivity activity) {
		// Used by newInstance. Unlike the public constructor, this one builds and wires the
		// adapter here, so onCreateView reuses it.
		this.activity = activity;
		items 		= new ArrayList();
		countries	= new ArrayList();
		adapter = new SongListAdapter(this.activity, items, 0);
		adapter.itemClickListener = itemClickListener;
		adapter.loadMoreListener	= loadMoreListener;
		countries.addAll(AppUtils.getCountryList());
		// AppUtils.getCountryList() must return at least one entry, or get(0) throws. The first
		// entry's code, lowercased, is the starting country code.
		countryCode		=   ((CountryItem) countries.get(0)).code.toLowerCase();
		flagCountryCode	=	countryCode;
	}

	/**
	 * The Constructor. Creates a new <code>TopHitFragment</code>.
	 */
	public TopHitFragment() {
		// getActivity() returns null before the fragment is attached, so onAttach or onCreateView
		// sets activity later. The adapter stays null here and is built in onCreateView.
		activity = (MainActivity) getActivity();
		items 		= new ArrayList();
		countries	= new ArrayList();
		countries.addAll(AppUtils.getCountryList());
		countryCode		=   ((CountryItem) countries.get(0)).code.toLowerCase();
		flagCountryCode	=	countryCode;
	}
	
	/**
	 * Utility method used to create a new instance of <code>TopHitFragment</code> with the specified activity.
	 *
	 * @param activity the activity.
	 * @return the fragment.
	 */
	public static TopHitFragment newInstance(MainActivity activity) {
		return new TopHitFragment(activity);
	}
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// Replaces any activity given to the constructor with the one actually attached.
		this.activity = (MainActivity) activity;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView				= inflater.inflate(R.layout.fragment_top_hit, container, false);
		if(activity==null){
			activity			= (MainActivity) getActivity();
		}
		
		final View root = rootView;
		
		// The stored, detected or default code is looked up only when the first list entry gives
		// an empty code.
		if(countryCode.equals("")){
			CountryDetector.getInstance();
			// stored country, else detected country, else "us"; the result is stored
			String code = activity.getSharedPreferences("SOUNDCLOUND_TOPHIT_PREFERENCE", Context.MODE_PRIVATE)
					.getString("SOUNDCLOUND_TOPHIT_KEY_COUNTRY_CODE", null);
			if(code == null){
				code = CountryDetector.detectCountry(activity);
				if(code == null){
					code = CountryDetector.getLocaleCountry();
				}
				if(code == null){
					code = "us";
				}
				// Storing the code means later views read it from preferences and skip detection.
				SharedPreferences.Editor editor = activity.getSharedPreferences("SOUNDCLOUND_TOPHIT_PREFERENCE", Context.MODE_PRIVATE).edit();
				editor.putString("SOUNDCLOUND_TOPHIT_KEY_COUNTRY_CODE", code);
				editor.commit();
			}
			// flagCountryCode keeps the value set in the constructor, so the flag comes from the
			// list's first entry.
			countryCode = code.toLowerCase();
		}
		
		confirmLayout		= (RelativeLayout) root.findViewById(R.id.layout_confirm);
		titleView			= (TextView) root.findViewById(R.id.title_header);
		titleView.setText(R.string.tab_title_top_hits);
		
		//home icon
		homeIcon= (ImageView) root.findViewById(R.id.icon_home);
				
		//flag icon
		flagIcon			= (ImageView) root.findViewById(R.id.icon_flag);
		//playlist icon
		playlistIcon		= (ImageView) root.findViewById(R.id.action_playlist);
		//ok button
		okButton			= (TextView) root.findViewById(R.id.button_ok);
		//cancel button
		cancelButton		= (TextView) root.findViewById(R.id.button_cancel);
		//Refresh layout
		refreshLayout		= (SwipeRefreshLayout) root.findViewById(R.id.SwipeRefreshLayout);
		//RecyclerView
		recyclerView		= (RecyclerView) root.findViewById(R.id.list_view);
		// The layout manager must be set before the load-more listener below reads it through
		// getLayoutManager().
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		
		titleView.setTypeface(AppUtils.getDisplayTypeface(activity));
		cancelButton.setTypeface(AppUtils.getDisplayTypeface(activity));
		okButton.setTypeface(AppUtils.getDisplayTypeface(activity));
		homeIcon.setVisibility(View.VISIBLE);
		playlistIcon.setVisibility(View.VISIBLE);
		
		if(countries==null){
			countryCode   = "us";
			flagCountryCode = countryCode;
		}
		// A drawable must exist named "flag_" + the code with spaces removed, e.g. "united states"
		// becomes "flag_unitedstates". getIdentifier returns 0 otherwise, and getDrawable(0) throws.
		int flagResId  		= getFlagResId(flagCountryCode.toLowerCase());
		flagIcon.setImageDrawable(activity.getResources().getDrawable(flagResId));
		
		// The adapter is null only when the fragment was made with the public constructor.
		if(adapter == null){
			adapter = new SongListAdapter(activity, items, 0);
			adapter.itemClickListener	= itemClickListener;
			adapter.loadMoreListener	= loadMoreListener;
		}
		
		recyclerView.setAdapter(adapter);
		RecyclerView list = recyclerView;
		if (list != null) {
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager)list.getLayoutManager();
			list.addOnScrollListener(new LoadMoreScrollListener(adapter, linearLayoutManager));
		}
		refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
		// View.onScreenStateChanged exists only from API 16.
		if(Build.VERSION.SDK_INT > 15){
			recyclerView.onScreenStateChanged(View.SCREEN_STATE_ON);
		}
		recyclerView.addOnScrollListener(new ScrollListener(this));
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		homeIcon.setOnClickListener(this);
		playlistIcon.setOnClickListener(this);
		flagIcon.setOnClickListener(this);
		loading = false;
		return root;		
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// onPause may already have unregistered the receiver, and unregisterReceiver throws for a
		// receiver that is not registered.
		try{
			activity.unregisterReceiver(playbackReceiver);
		}catch(Exception e){
			
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		
		if(activity==null){
			activity	= (MainActivity) getActivity();
		}
		// Screen height in dp, e.g. 1920 px / 2.625 density = 731 dp, which is over 700, so pages
		// hold 15 items instead of 10.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenHeight 	=  Math.round(displaymetrics.heightPixels / displaymetrics.density);
		if(screenHeight>700){
			pageSize = 15;
		}
		
		// A selection left active when the fragment was hidden is dropped on return. The flag is
		// read statically from SongListAdapter.
		if(SongListAdapter.isSelectionMode()){
			adapter.checkedItems.clear();
			adapter.setSelectionMode(false);
			animateConfirm(false);
			playlistIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_add_playlist_unsel));
		}
		MainActivity.setBottomBarVisible(true);
		activity.setTrackInfoVisible(true);
		
		// If the list is non-empty, it is reloaded and its first entry is used; otherwise the code
		// falls back to "us".
		if(countryCode==null || countryCode.equals("")){
			if(countries!=null && countries.size()!=0){
				countries.clear();
				countries.addAll(AppUtils.getCountryList());
				countryCode		=   ((CountryItem) countries.get(0)).code.toLowerCase();
			}else{
				countryCode   = "us";
			}
		}
				
		// Loads only when the adapter is empty, so coming back to this fragment keeps the loaded
		// songs.
		if (adapter.songs == null|| adapter.songs.size()==0){
			adapter.setSongs(items);
			loadItems(false, pageSize);
		}
		IntentFilter filter = new IntentFilter();
		// Registered on every resume and unregistered in onPause, so registrations stay paired.
		filter.addAction(activity.getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
		activity.registerReceiver(playbackReceiver, filter);		
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		try{
			activity.unregisterReceiver(playbackReceiver);
		}catch(Exception e){
			
		}
		
		adapter.checkedItems.clear();
	}
	
	/**
	 * Loads the top hits of the current country, from the database or else online.
	 * @param loadingMore - Boolean
	 * @param sizeLimit - the number of items to add
	 */
	final void loadItems(final boolean loadingMore,final int sizeLimit) {
		 // The requested total is computed before clearing, e.g. 10 items and sizeLimit 10 ask the
		 // database for 20.
		 final int newSize= items.size()+sizeLimit;
		 items.clear();
		items.addAll(TopHitDb.create(activity).getTopHits(countryCode, newSize));
		// Fetches online when the database gave nothing new. With an old size of 10 and newSize
		// 20: 10 rows gives 20 >= 20, so it fetches; 15 rows gives 20 >= 25, false, so it shows
		// them.
		if(items==null || items.size()==0 || newSize>=(items.size()+sizeLimit)){
			if(ApplicationUtils.isOnline(activity)){
				// Only a running task is cancelled and the loading view hidden. A task in any
				// other state is simply replaced.
				if(loadTask!=null){
					if(loadTask.getStatus()==AsyncTask.Status.RUNNING){
						activity.hideLoading();
						loadTask.cancel(true);
						loadTask = null;
					}
				}
				loadTask = new DBTask(
						new SongListTaskListener(this, activity, loadingMore, newSize));
				loadTask.execute();

				// handle timeout
				if (handler != null) {
					// Removing the pending timeout first leaves at most one timeout per load; it
					// fires after 30 s.
					handler.removeCallbacks(loadingTimeout);
				} else {
					handler = new Handler();
				}

				handler.postDelayed(loadingTimeout, 30000L);				
			}else{
				AppUtils.showLongToast(activity, getResources().getString(R.string.cannot_connect_internet));
			}
			
			
		}else{
			// Passing false keeps the existing item views for recycling.
			recyclerView.swapAdapter(adapter, false);
			adapter.setSongs(items);
		}
	}
	
	/**
	 * Returns the drawable id of the flag for the country
	 * @param countryCode - String
	 */
	int getFlagResId(String countryCode) {
		// Flags are named "flag_" + code: a bare "in" (India) would be a Java keyword in R.
		String drawableName = "flag_" + countryCode.replaceAll(" ", "");
		 return activity.getResources().getIdentifier(drawableName , "drawable", activity.getPackageName());
	}

	/**
	 * Scrolls the list to the position
	 * @param position - int
	 */
	void scrollToPosition(int position) {
		recyclerView.getLayoutManager().scrollToPosition(position);
	}

	/**
	 * Animate the confirm layout
	 * @param startAnimation - If it is true, the slideup animation, othersie, slidedown anmation
	 */
	void animateConfirm(boolean startAnimation) {
		// Both animations are reloaded on every call.
		slideUpAnim		= AnimationUtils.loadAnimation(activity.getApplicationContext(),R.anim.slid_up);
        slideDownAnim	= AnimationUtils.loadAnimation(activity.getApplicationContext(),R.anim.slid_down);
        if(startAnimation){
        	confirmLayout.startAnimation(slideUpAnim);
        	confirmLayout.setVisibility(View.VISIBLE);
        	Handler h = new Handler();
			// ShowConfirmRunnable is posted 850 ms after the slide-up starts.
			h.postDelayed(new ShowConfirmRunnable(this), 850); 
        	//hide button
			MainActivity.setBottomBarVisible(false);
			activity.setTrackInfoVisible(false);
        }else{
        	// The second confirm layout is hidden at once, before the slide-down starts.
        	rootView.findViewById(R.id.layout_confirm_2).setVisibility(View.GONE);
        	confirmLayout.startAnimation(slideDownAnim);
        	confirmLayout.setVisibility(View.GONE);
        	Handler h = new Handler();
			h.postDelayed(new ShowBottomBarRunnable(this), 550); 
        }
	}	
	
	@Override
	public final void onClick(View v) {
		// Home, flag and playlist clicks are ignored while selection mode is on.
		switch (v.getId()) {
	        case R.id.icon_home:
	        	if(!SongListAdapter.isSelectionMode()){
					AppUtils.replaceWithSharedTransition(activity, this, new InfoFragment(activity), "app_info");
	        	}
	            break;
	        case R.id.icon_flag:
	        	if(!SongListAdapter.isSelectionMode()){
					// The shown popup is the one built below. factory only supplies the activity
					// and owns the divider decoration.
					OptionPopup factory = OptionPopup.newInstance(activity);
					View popupView = ((LayoutInflater) factory.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.popup_list_country, null);
					RecyclerView countryList = (RecyclerView) popupView.findViewById(R.id.list_view);
					countryList.setLayoutManager(new LinearLayoutManager(factory.activity));
					countryList.setAdapter(new CountryDropdownAdapter(factory.activity, countries, countrySelectListener));
					countryList.addItemDecoration(new DividerItemDecoration(factory, factory.activity, LinearLayoutManager.VERTICAL));
					OptionPopup popup = new OptionPopup(factory.activity);
					popup.setContentView(popupView);
					// half the screen height and width
					Display display = factory.activity.getWindowManager().getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					// Half the screen in each direction, e.g. 1080x1920 gives a 540x960 popup.
					popup.setHeight(size.y / 2);
					Display widthDisplay = factory.activity.getWindowManager().getDefaultDisplay();
					Point widthSize = new Point();
					widthDisplay.getSize(widthSize);
					popup.setWidth(widthSize.x / 2);
					// A background lets outside touches dismiss the popup; older platform versions
					// ignore setOutsideTouchable without one.
					popup.setBackgroundDrawable(new BitmapDrawable());
					popup.setOutsideTouchable(true);
					popup.setFocusable(true);
					popup.showAsDropDown(v, 0, 0);
					countryPopup = popup;
	        	}
	        	break;
	        case R.id.action_playlist:
	        	if(!SongListAdapter.isSelectionMode()){
	        		playlistIcon.setSelected(true);
	        		adapter.setSelectionMode(true);
	        		animateConfirm(true);
	        		playlistIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_add_playlist));
	        		okButton.setText(activity.getResources().getString(R.string.add));
	        	}
	            break;
	        case R.id.button_cancel:
	        	animateConfirm(false);
	        	adapter.checkedItems.clear();
				adapter.setSelectionMode(false);
				okButton.setTextColor(activity.getResources().getColor(R.color.black));
				playlistIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_add_playlist_unsel));
	            break;
	        case R.id.button_ok:
	        	// OK with nothing checked behaves like cancel.
	        	if(adapter.getCheckedSongs().size()>0){
	        		AddToPlaylistDialog dialog = AddToPlaylistDialog.create(activity);
	        		dialog.show();
	        		dialog.findViewById(R.id.new_playlist).setOnClickListener(new PlaylistDialogClickListener(this, dialog));
	        		dialog.playlistSelectedListener = new TopHitCheckedPlaylistSelectListener(this);
	        	}else{
	        		adapter.checkedItems.clear();
					adapter.setSelectionMode(false);
					okButton.setTextColor(this.activity.getResources().getColor(R.color.black));
					animateConfirm(false);
					playlistIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_add_playlist_unsel));
	        	}
	        	break;
			case R.id.popup_item_1:
				// popupPosition was stored by ItemClickHandler when this popup opened. addedDate
				// changes only when marking as favorite.
				TrackInfo song = adapter.songs.get(popupPosition);
				if(song.favorite){
					song.favorite = false;
				}else{
					song.favorite = true;
					song.favoriteTime = AppUtils.currentDateTime();
				}
				adapter.songs.set(popupPosition, song);
				TopHitDb.create(activity).update(song);
				itemPopup.dismiss();
				break;
			case R.id.popup_item_2:
				// The row is copied now, so the playlist listener keeps it even if popupPosition
				// changes later.
				int position = popupPosition;
				AddToPlaylistDialog dialog = AddToPlaylistDialog.create(activity);
				dialog.show();
				dialog.findViewById(R.id.new_playlist).setOnClickListener(new TopHitNewPlaylistClickListener(this, dialog, position));
				dialog.playlistSelectedListener = new TopHitSongPlaylistSelectListener(this, position);
				itemPopup.dismiss();
				break;
	        default:
	            break;
	    }
		
	}
}
