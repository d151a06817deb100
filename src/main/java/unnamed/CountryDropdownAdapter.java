/*
 * RecyclerView adapter that shows each country as a name and flag row and reports picks by
 * position. onCreateViewHolder inflates a row into a CountryViewHolder. onBindViewHolder fills it
 * from the CountryItem at that position and attaches a CountryClickListener carrying the position.
 * That listener forwards to itemClickListener.
 */
package unnamed;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;

import java.util.List;

public final class CountryDropdownAdapter extends RecyclerView.Adapter {

    /**
     * Every element must be a CountryItem, since binding casts each one.
     */
    private List countries;

    private MainActivity activity;

    /**
     * Package-private so CountryClickListener can read it on each click; it may be null.
     */
    CountryPickListener itemClickListener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountryViewHolder viewHolder = (CountryViewHolder) holder;

        // The label comes from name, but the flag image is looked up by code.
        viewHolder.nameView.setText(((CountryItem) countries.get(position)).name);
        viewHolder.nameView.setTypeface(AppUtils.getTextTypeface(activity));

        ImageView ensignView = viewHolder.ensignView;
        Resources resources = activity.getResources();
        // Example: a code of "US" gives "us", so the drawable looked up is flag_us.
        String countryKey = ((CountryItem) countries.get(position)).code.toLowerCase();

        // getIdentifier returns 0 when there is no drawable "flag_" + this lowercase name.
        // getDrawable(0) then throws, so every code must match a drawable.
        int drawableId = activity.getResources().getIdentifier("flag_" + countryKey, "drawable", activity.getPackageName());

        ensignView.setImageDrawable(resources.getDrawable(drawableId));

        // A new listener on each bind, because recycled holders show different positions over
        // time.
        viewHolder.rootView.setOnClickListener(new CountryClickListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        View view = LayoutInflater.from(activity).inflate(
                R.layout.item_list_country_dropdown_view, parent, false);

        return new CountryViewHolder(this, view);
    }

    public CountryDropdownAdapter(MainActivity activity, List countries,
            CountryPickListener itemClickListener) {
        this.countries = countries;
        this.activity = activity;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public final int getItemCount() {
        // The list's size sets how many positions get bound.
        return countries.size();
    }
}
