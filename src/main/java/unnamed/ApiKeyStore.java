package unnamed;

import android.content.Context;

import com.pelnotra.musiconlinev2.R;

import java.util.Arrays;
import java.util.List;

/**
 * The client id and secret pairs shipped with the app ("id:secret", string-array api_keys).
 */
public final class ApiKeyStore {
	public Context context;
	public List keys;

	private ApiKeyStore(Context context) {
		this.context = context;
		this.keys = Arrays.asList(context.getResources().getStringArray(R.array.api_keys));
	}

	public static ApiKeyStore getInstance(Context context) {
		return new ApiKeyStore(context);
	}
}
