/*
 * Shows the current playback queue as a list and redraws it when the player broadcasts a state
 * change. onCreateView inflates the layout, gives the RecyclerView a vertical LinearLayoutManager
 * and a SongListAdapter backed by a list filled once from PlaybackQueue, and sets
 * NowPlayingItemListener as the adapter's click listener. PlayerStateReceiver is registered in
 * onResume and removed in onPause. Both helper classes reach back into this fragment's
 * package-visible activity and adapter fields.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnotra.musiconlinev2.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class NowPlayingFragment extends Fragment {

    public static NowPlayingFragment newInstance(MainActivity activity) {
        return new NowPlayingFragment(activity);
    }

    MainActivity activity;
    SongListAdapter adapter;
    private RecyclerView recyclerView;
    private List items;
    private OnItemClickListener itemListener = new NowPlayingItemListener(this);
    private BroadcastReceiver receiver = new PlayerStateReceiver(this);

    /**
     * The framework recreates fragments through this no-argument constructor before they are
     * attached, so activity is set again in onAttach, and onCreateView and onResume fill it from
     * getActivity when it is still null.
     */
    public NowPlayingFragment() {
        this.activity = (MainActivity) getActivity();
    }

    /**
     * Reached only through newInstance, which supplies the activity up front.
     */
    private NowPlayingFragment(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    @Deprecated
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View layout = inflater.inflate(
                com.pelnotra.musiconlinev2.R.layout.layout_now_playing, container, false);

        if (this.activity == null) {
            this.activity = (MainActivity) getActivity();
        }

        this.recyclerView = (RecyclerView) layout.findViewById(
                com.pelnotra.musiconlinev2.R.id.list_view);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The same list object is handed to the adapter, so the clear and addAll below reach it,
        // and notifyDataSetChanged redraws the rows.
        this.items = new ArrayList();
        this.adapter = new SongListAdapter(activity, items, 2);

        this.adapter.itemClickListener = this.itemListener;
        this.recyclerView.setAdapter(this.adapter);

        // The queue entries are added in their order, so a row position equals the entry's index
        // in PlaybackQueue, which the click listener relies on.
        items.clear();
        items.addAll(PlaybackQueue.getInstance().getList());
        this.adapter.notifyDataSetChanged();

        return layout;
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (this.activity == null) {
            this.activity = (MainActivity) getActivity();
        }

        // Matches only broadcasts whose action is the package name followed by
        // .action.ACTION_BROADCAST_PLAYER; the player event itself travels in the action extra
        // read by PlayerStateReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(
                activity.getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
        activity.registerReceiver(this.receiver, intentFilter);
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the list is refreshed only while the
        // fragment is resumed.
        activity.unregisterReceiver(this.receiver);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Throws for a receiver that is not registered, as after onPause or without a resume.
        try {
            activity.unregisterReceiver(this.receiver);
        } catch (Exception ignore) {
        }
    }
}
