package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ypyproductions.utils.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Finds the user's country and fills the list of top hit charts that AppUtils.getCountryList
 * reads: the country first (the chart shown on open), then "world".
 */
public final class CountryDetector {
	private static CountryDetector instance;

	/** The lower-case code found by the last refresh; null before the first one. */
	public String countryCode;

	public static CountryDetector getInstance() {
		if (instance == null) {
			instance = new CountryDetector();
		}
		return instance;
	}

	/**
	 * Finds the country again: the network's country, else the locale's, else "us".
	 */
	public void refresh(Context context) {
		String code = detectCountry(context);
		if (code == null) {
			code = getLocaleCountry();
		}
		if (code == null) {
			code = "us";
		}
		countryCode = code;
	}

	/**
	 * Fills CountryListHolder's items with the country found and "world" (a new list each time).
	 */
	public void load(Context context) {
		if (countryCode == null) {
			refresh(context);
		}
		ArrayList items = new ArrayList();
		items.add(new CountryItem(countryCode, countryCode.toUpperCase()));
		items.add(new CountryItem("world", "World"));
		CountryListHolder.getInstance().items = items;
	}

	/**
	 * The lower-case country code of the mobile network, or null when there is none.
	 */
	public static String detectCountry(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return lowerCaseOrNull(manager.getNetworkCountryIso());
	}

	/**
	 * The lower-case country code of the default locale, or null when it has none.
	 */
	public static String getLocaleCountry() {
		return lowerCaseOrNull(Locale.getDefault().getCountry());
	}

	private static String lowerCaseOrNull(String code) {
		return StringUtils.isEmptyString(code) ? null : code.toLowerCase();
	}
}
