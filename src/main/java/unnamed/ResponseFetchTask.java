/*
 * Background task that sends a GET to the first URL argument and stores the response body in
 * AppState.lastResponse. It also saves the response object's string form under
 * AppState.KEY_RESPONSE in the AppState.PREFS_NAME preferences. It always returns null, so callers
 * get results only through that shared state. Failures are printed, not rethrown.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class ResponseFetchTask extends AsyncTask {
    private Context context;
    public ResponseFetchTask(Context context) {
        this.context=context;
    }

    @Override
    protected final Object doInBackground(Object[] params){
        return doGet((String[]) params);
    }


    private String doGet(String... params) {
        String strResponse = null;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(params[0]);
        try {
            HttpResponse response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            strResponse = EntityUtils.toString(entity);


            // This is the response object's string form, not the body read just above.
            String result = response.toString();
            Log.d("CoreService", "Response of GET request" + result);
            // Logs the value from the previous run, because lastResponse is only updated after the
            // try block.
            Log.d("CoreService", "newPackage: "+AppState.lastResponse);

            // An empty string form skips the write and keeps the value stored before.
            if (result!=null&&!result.equalsIgnoreCase("")) {
                SharedPreferences settings = context.getSharedPreferences(AppState.PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(AppState.KEY_RESPONSE, result);
                editor.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set on every path: to the body once it has been read, or to null if the request or the
        // body read threw.
        AppState.lastResponse=strResponse;
        return null;

    }

}
