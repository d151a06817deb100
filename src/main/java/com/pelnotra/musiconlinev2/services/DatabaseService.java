package com.pelnotra.musiconlinev2.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import unnamed.ChartFetcher;
import unnamed.CountryDetector;
import unnamed.ChartRefreshHandler;

/**
 * Keeps the top hit charts fresh: on start it hands ChartRefreshHandler the country chart (4) and the
 * world chart (5) refresh messages, which re-queue themselves daily.
 */
public class DatabaseService extends Service {
	private ChartRefreshHandler handler;

	public static ChartFetcher getChartFetcher() {
		return ChartFetcher.getInstance();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new ChartRefreshHandler(this);
		CountryDetector detector = CountryDetector.getInstance();
		detector.refresh(this);

		Message country = handler.obtainMessage(4);
		country.getData().putString("key", detector.countryCode);
		handler.sendMessage(country);

		Message world = handler.obtainMessage(5);
		world.getData().putString("key", "world");
		handler.sendMessage(world);
	}

	@Override
	public void onDestroy() {
		// The messages re-queue themselves; they stop with the service.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * No binder: MainActivity binds this service with the same connection as the music service,
	 * whose binder must not be replaced.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
