/*
 * Click handler for one country row that reports the row's position to the adapter's pick
 * listener.
 */
package unnamed;

import android.view.View;

final class CountryClickListener implements View.OnClickListener {

    private CountryDropdownAdapter adapter;

    private int position;

    CountryClickListener(CountryDropdownAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read when the click happens, so a null listener makes taps do nothing;
        // the position is the one captured at bind.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onCountryPicked(position);
        }
    }
}
