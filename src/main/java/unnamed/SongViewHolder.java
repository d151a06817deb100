/*
 * Holds the views of one song row and builds its looping sound-wave animation from the adapter's
 * six shared frame bitmaps. Clicks on the row, checkbox, more button and delete button go to the
 * adapter with the row's position and the clicked view. The adapter's bind decides which of these
 * views are visible and starts the animation for the playing track.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.R;
import com.pelnotra.musiconlinev2.custom.CircleImageView;

public final class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final CircleImageView artwork;
    final TextView nameText;
    final TextView artistText;
    final TextView durationText;
    final TextView listeningText;
    final CheckBox checkBox;
    final ImageView moreButton;
    final ImageView deleteButton;
    final ImageView playingIcon;
    AnimationDrawable playingAnimation;
    private SongListAdapter adapter;

    public SongViewHolder(SongListAdapter songAdapter, View v) {
        super(v);
        this.adapter = songAdapter;
        artwork = (CircleImageView) v.findViewById(R.id.artwork);
        nameText = (TextView) v.findViewById(R.id.item_name_song);
        artistText = (TextView) v.findViewById(R.id.item_name_artist);
        durationText = (TextView) v.findViewById(R.id.item_text_duration);
        listeningText = (TextView) v.findViewById(R.id.item_text_listening);
        checkBox = (CheckBox) v.findViewById(R.id.check_item);
        moreButton = (ImageView) v.findViewById(R.id.item_more);
        deleteButton = (ImageView) v.findViewById(R.id.item_delete);
        playingIcon = (ImageView) v.findViewById(R.id.item_Playing);

        // Each holder gets its own AnimationDrawable but reuses the adapter's bitmaps. Six frames
        // at 100 ms each make one cycle last 600 ms.
        playingAnimation = new AnimationDrawable();
        playingAnimation.addFrame(songAdapter.soundWave1, 100);
        playingAnimation.addFrame(songAdapter.soundWave2, 100);
        playingAnimation.addFrame(songAdapter.soundWave3, 100);
        playingAnimation.addFrame(songAdapter.soundWave4, 100);
        playingAnimation.addFrame(songAdapter.soundWave5, 100);
        playingAnimation.addFrame(songAdapter.soundWave6, 100);
        // The animation is not one-shot, so once started it repeats until stopped.
        playingAnimation.setOneShot(false);

        // The animation is drawn as the icon's background, so showing the icon shows the
        // animation.
        playingIcon.setBackgroundDrawable(playingAnimation);

        artistText.setTypeface(AppUtils.getTextTypeface(songAdapter.activity));
        nameText.setTypeface(AppUtils.getTextTypeface(songAdapter.activity));
        durationText.setTypeface(AppUtils.getTextTypeface(songAdapter.activity));
        listeningText.setTypeface(AppUtils.getTextTypeface(songAdapter.activity));

        // One listener covers all four targets, and the view passed to onClick tells them apart.
        checkBox.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        v.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // The position can be RecyclerView.NO_POSITION (-1) while the row is being removed or
        // changed. It is passed on unchanged.
        adapter.dispatchItemClick(getAdapterPosition(), v);
    }

}
