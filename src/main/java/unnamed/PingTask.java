/*
 * Background task that sends one HTTP GET to the first URL argument, discards the response and
 * returns an empty string. The constructor ignores its context. Failures are printed rather than
 * rethrown, and the client's connections are shut down on every path.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class PingTask extends AsyncTask {


    public PingTask(Context context) {
    }

    @Override
    protected final Object doInBackground(Object[] params){
        return fireRequest((String[]) params);
    }


    private static String fireRequest(String... params) {
        // Relaxes the strict mode policy for the calling thread, which here is the task's worker
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(params[0]);
        String result = "";
        try {
            client.execute(httpGet);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the connection the unread response holds.
            client.getConnectionManager().shutdown();
        }
        return result;
    }

}
