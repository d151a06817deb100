/*
 * Switches the top-hit list to the country picked in the popup. It scrolls to the top, ends any
 * pull-to-refresh state, empties the list, closes the popup, updates the flag and loads that
 * country's chart.
 */
package unnamed;

import android.annotation.SuppressLint;

final class CountryChartSelectListener implements CountryPickListener {
	private TopHitFragment fragment;

	CountryChartSelectListener(TopHitFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public final void onCountryPicked(int position) {
		fragment.recyclerView.getLayoutManager().scrollToPosition(0);

		if (fragment.loading) {
			fragment.loading = false;
			fragment.refreshLayout.setRefreshing(false);
		}

		fragment.items.clear();
		fragment.adapter.setSongs(fragment.items);
		fragment.countryPopup.dismiss();

		// flagCountryCode keeps the picked code, and a swipe refresh copies it back into
		// countryCode after a fallback load has replaced countryCode.
		fragment.countryCode = ((CountryItem) fragment.countries.get(position)).code.toLowerCase();
		fragment.flagCountryCode = fragment.countryCode;
		fragment.flagIcon.setImageDrawable(fragment.activity.getResources().getDrawable
				(fragment.getFlagResId(fragment.flagCountryCode.toLowerCase())));

		fragment.loadItems(false, fragment.pageSize);
	}
}
