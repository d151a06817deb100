/*
 * Stand-in for the ypyproductions task library: the three steps of a background job
 * run by DBTask (names spelled as the app calls them).
 */
package com.ypyproductions.task;

public interface IDBTaskListener {
	void onPreExcute();

	void onDoInBackground();

	void onPostExcute();
}
