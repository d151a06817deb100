/*
 * The shown track comes from the playback queue and is reloaded from TopHitDb by id on each
 * resume. PlayingReceiver replaces it whenever the player broadcasts a track change, and
 * refreshPlayingViews then redraws the favorite state and the artwork. The receiver is registered
 * in onResume and unregistered in onPause. PlayingLayoutListener sizes the artwork and the
 * favorite button once, after the first layout.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;
import com.pelnotra.musiconlinev2.custom.CircleImageView;

/**
 * First page of the player: shows the current track's artwork and favorite state, and offers
 * add-to-playlist, favorite and share actions.
 */
public final class PlayingArtworkFragment extends Fragment implements View.OnClickListener {
    /**
     * Null until onAttach, onCreateView or onResume fills it in.
     */
    MainActivity activity;
    RelativeLayout layout;
    CircleImageView artworkImage, artworkUnderImage;
    ImageView favoriteButton;
    int layoutWidth;
    TrackInfo track;

    private BroadcastReceiver playingReceiver = new PlayingReceiver(this);

    /**
     * Android re-creates fragments through this public no-argument constructor. getActivity() is
     * still null here, and the empty track is shown until onResume loads the current one.
     */
    public PlayingArtworkFragment() {
        this.activity = (MainActivity) getActivity();
        track = new TrackInfo();
    }

    private PlayingArtworkFragment(MainActivity activity) {
        super();
        this.activity = activity;
        // newInstance takes the queue's current track at creation time.
        track = PlaybackQueue.getInstance().currentTrack;
    }

    public static PlayingArtworkFragment newInstance(MainActivity activity) {
        return new PlayingArtworkFragment(activity);
    }

    @Deprecated
    @Override
    public final void onAttach(Activity act) {
        super.onAttach(act);
        this.activity = (MainActivity) act;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_playing, container, false);

        if (activity == null) {
            activity = (MainActivity) getActivity();
        }

        layout = (RelativeLayout) root.findViewById(R.id.layout_main_playing);
        artworkImage = (CircleImageView) root.findViewById(R.id.artwork_playing);
        artworkUnderImage = (CircleImageView) root.findViewById(R.id.artwork_playing_under);
        favoriteButton = (ImageView) root.findViewById(R.id.action_favorite);

        // The sizes depend on the measured width, which is known only after layout.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new PlayingLayoutListener(this));

        root.findViewById(R.id.action_add_to_playlist).setOnClickListener(this);
        root.findViewById(R.id.action_share).setOnClickListener(this);
        favoriteButton.setOnClickListener(this);

        refreshPlayingViews();

        return root;
    }

    final void refreshPlayingViews() {
        favoriteButton.setSelected(track.favorite);

        if (track.coverBitmap == null) {
            artworkImage.setImageDrawable(activity.getResources().getDrawable(R.drawable
                    .img_df3));
        } else {
            artworkImage.setImageBitmap(track.coverBitmap);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (activity == null) {
            activity = (MainActivity) getActivity();
        }

        // Reloading by id reads the stored favorite flag instead of the queue's copy.
        if (PlaybackQueue.getInstance().currentTrack != null) {
            track = TopHitDb.create(activity).getSong(PlaybackQueue.getInstance().currentTrack.trackId);
            favoriteButton.setSelected(track.favorite);
        }

        IntentFilter filter = new IntentFilter();
        // The action matches the one the music service's broadcasters send, with the package name
        // as its prefix.
        filter.addAction(activity.getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
        activity.registerReceiver(playingReceiver, filter);
    }

    @Override
    public final void onPause() {
        super.onPause();
        activity.unregisterReceiver(playingReceiver);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Throws for a receiver that is not registered, as after onPause or without a resume.
        try {
            activity.unregisterReceiver(playingReceiver);
        } catch (Exception ignore) {
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_add_to_playlist:
                // The dialog's views are looked up only after show() has built its content.
                AddToPlaylistDialog dialog = AddToPlaylistDialog.create(activity);
                dialog.show();
                dialog.findViewById(R.id.new_playlist).setOnClickListener(new PlaylistClickListener(this, dialog));
                dialog.playlistSelectedListener = new CurrentTrackPlaylistSelectListener(this);
                break;

            case R.id.action_favorite:
                // v is the favorite button, so after this flip v.isSelected() already holds the
                // new state that is stored below.
                favoriteButton.setSelected(!v.isSelected());

                track.favorite = v.isSelected();
                // The time is stamped on every toggle, unfavoriting included.
                track.favoriteTime = AppUtils.currentDateTime();
                TopHitDb.create(activity).update(track);
                break;

            case R.id.action_share:
                AppUtils.shareApp();
                break;
        }
    }
}
