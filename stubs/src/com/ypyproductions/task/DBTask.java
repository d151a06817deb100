/*
 * Stand-in for the ypyproductions task library: an AsyncTask that runs an IDBTaskListener,
 * onPreExcute and onPostExcute on the main thread, onDoInBackground in the background.
 */
package com.ypyproductions.task;

import android.os.AsyncTask;

public class DBTask extends AsyncTask<Void, Void, Void> {
	private final IDBTaskListener listener;

	public DBTask(IDBTaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onPreExcute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		listener.onDoInBackground();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		listener.onPostExcute();
	}
}
