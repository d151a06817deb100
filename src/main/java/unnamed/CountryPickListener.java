package unnamed;

/**
 * Told the position of the entry picked in the country popup.
 */
public interface CountryPickListener {
	void onCountryPicked(int position);
}
