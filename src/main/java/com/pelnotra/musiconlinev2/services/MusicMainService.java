/*
 * Plays the current track of the shared PlaybackQueue singleton, either a local media-store item
 * by id or a network stream URL, and keeps the notification, home-screen widgets, remote-control
 * client and broadcast listeners in step with it. Commands arrive as intent actions in
 * onStartCommand or through the static forwarders used by the binder and helper classes, and both
 * paths lead into processPlayRequest, playNext, playPrevious, pausePlayback, seekTo and
 * stopPlayback. A track change goes through loadCurrentTrack. That method either starts a
 * background task to fetch a stream URL or calls startPlayback, which sets up the MediaPlayer,
 * equalizer, foreground notification and remote control before preparing. The MediaPlayer
 * callbacks then drive the playbackState field, which the control methods check. The audio focus
 * callbacks set audioFocusState, which resumePlayback reads before it starts sound.
 */
package com.pelnotra.musiconlinev2.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.RemoteViews;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;
import com.pelnotra.musiconlinev2.widget.MusicWidgetProvider;
import com.ypyproductions.task.DBTask;
import com.ypyproductions.utils.DBLog;
import com.ypyproductions.utils.StringUtils;

import java.io.IOException;
import java.util.Random;

import unnamed.ApiKeyStore;
import unnamed.AppUtils;
import unnamed.AudioFocusCallback;
import unnamed.AudioFocusHandler;
import unnamed.BufferingListener;
import unnamed.ChartFetcher;
import unnamed.MetadataEditor;
import unnamed.AudioFocusState;
import unnamed.PlaybackQueue;
import unnamed.PlaybackState;
import unnamed.PlayerSettings;
import unnamed.PositionUpdater;
import unnamed.RemoteControlHelper;
import unnamed.RemoteControlRegistrar;
import unnamed.StreamUrlTaskListener;
import unnamed.TrackInfo;
import unnamed.WeakServiceController;

public class MusicMainService extends  Service implements MediaPlayer.OnCompletionListener,
MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,AudioFocusCallback {
	/**
	 * Used as the tag for DBLog and Log output throughout the service.
	 */
	public final static String logTag = MusicMainService.class.getSimpleName();

	private Context context;
	/**
	 * Returned by onBind for every binding, so all bound clients share one controller that wraps
	 * this service.
	 */
	private final IBinder binder = new WeakServiceController(this);
	private NotificationManager notificationManager;
	private ChartFetcher chartFetcher;

	private AudioManager audioManager;
	private ComponentName mediaButtonReceiver;

	/**
	 * The track last handed to loadCurrentTrack. processPlayRequest, playNext and playPrevious
	 * compare its trackId with the queue's new track to decide between reloading and resuming.
	 */
	private TrackInfo currentTrack;

	/**
	 * Created in onCreate, acquired at the end of startPlayback and released by releasePlayer
	 * whenever it is held.
	 */
	private WifiManager.WifiLock wifiLock;
	/**
	 * Set through setBufferPercent and reset to 0 just before a stream URL is played.
	 * processPlayRequest reads a value above 0 as a sign that the same track can be resumed
	 * instead of reloaded.
	 */
	private int bufferPercent = 0;
	/**
	 * Counts onError calls whose extra code is unrecognised; only loadCurrentTrack sets it back to
	 * 0.
	 */
	private int errorRetryCount = 0;
	/**
	 * A 0 or 1 flag that lets onError retry once after MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO,
	 * then give up on the next such error.
	 */
	private int errorRetried = 0;
	/**
	 * Null until the first startPlayback, and set back to null by releasePlayer(true); most
	 * methods check for null before using it.
	 */
	public MediaPlayer mediaPlayer = null;

	private AudioFocusHandler audioFocusListener = null;
	private RemoteControlClientCompat remoteControl;
	private Handler handler = new Handler();
	/**
	 * playNext and playPrevious act only in PLAYING, PAUSED or STOPPED, so they are ignored while
	 * startPlayback has the player in PREPARING.
	 */
	private int playbackState = PlaybackState.STOPPED;
	private int audioFocusState = AudioFocusState.NO_FOCUS;
	/**
	 * Holds the stream URL that onError replays; the local-file path never sets it.
	 */
	private String currentUrl;
	private String currentTitle = "";
	/**
	 * Built in startPlayback and reposted under id 1000 by onPrepared and updateNotification,
	 * which edits notificationViews in place.
	 */
	private Notification notification = null;
	private RemoteViews notificationViews;

	private Equalizer equalizer;

	/**
	 * Plays the current track again from its beginning.
	 */
	public static void restartTrack(MusicMainService service) {
		if (service.mediaPlayer != null) {
			service.playbackState = PlaybackState.PLAYING;
			service.mediaPlayer.seekTo(0);
			if (!service.mediaPlayer.isPlaying()) {
				service.mediaPlayer.start();
				PlayerSettings.setPlaying(service, true);
			}
		}
	}

	// Access for the binder and the helper classes to the private members below.

	public static TrackInfo getCurrentTrack(MusicMainService service) {
		return service.currentTrack;
	}

	public static void setCurrentTrack(MusicMainService service, TrackInfo track) {
		service.currentTrack = track;
	}

	public static MediaPlayer getMediaPlayer(MusicMainService service) {
		return service.mediaPlayer;
	}

	public static ChartFetcher getChartFetcher(MusicMainService service) {
		return service.chartFetcher;
	}

	public static void setBufferPercent(MusicMainService service, int percent) {
		service.bufferPercent = percent;
	}

	public static void scheduleProgressUpdate(MusicMainService service) {
		service.postProgressUpdate();
	}

	public static void broadcastActionFrom(MusicMainService service, String action) {
		service.broadcastAction(action);
	}

	public static void refreshWidgets(MusicMainService service, boolean isLoading) {
		service.updateWidgets(isLoading);
	}

	public static void playSource(MusicMainService service, String url) {
		service.startPlayback(url);
	}

	public static void requestPlay(MusicMainService service) {
		service.processPlayRequest();
	}

	public static void pauseFromRemote(MusicMainService service, boolean fromNotification) {
		service.pausePlayback(fromNotification);
	}

	public static void togglePlaybackFrom(MusicMainService service, boolean fromNotification) {
		service.togglePlayback(fromNotification);
	}

	public static void playNextFrom(MusicMainService service, boolean stopWhenEnd) {
		service.playNext(stopWhenEnd);
	}

	public static void playPreviousFrom(MusicMainService service) {
		service.playPrevious();
	}

	public static void seekToPosition(MusicMainService service, int position) {
		service.seekTo(position);
	}

	public static void stopFrom(MusicMainService service, boolean callbackEvent) {
		service.stopPlayback(callbackEvent);
	}

	public static void doNothing(MusicMainService service) {
	}

	@SuppressLint("NewApi")
	private void initMediaPlayer() {
		if (this.mediaPlayer == null) {
			this.mediaPlayer = new MediaPlayer();
			this.mediaPlayer.setWakeMode(this.getApplicationContext(),PowerManager.PARTIAL_WAKE_LOCK);
			this.mediaPlayer.setOnPreparedListener(this);
			this.mediaPlayer.setOnCompletionListener(this);
			this.mediaPlayer.setOnErrorListener(this);
			this.equalizer = new Equalizer(0, this.mediaPlayer.getAudioSessionId());
			this.equalizer.setEnabled(PlayerSettings.isEqualizerEnabled(this));
			applyEqualizerSettings();
			PlaybackQueue.getInstance();
			PlaybackQueue.getInstance();
		} else {
			this.mediaPlayer.reset();
			recreateEqualizer();
			applyEqualizerSettings();
			refreshEqualizerState();
		}
	}

	private void refreshEqualizerState() {
		PlaybackQueue.getInstance();
	}

	@SuppressLint("NewApi")
	private void recreateEqualizer() {
		if (equalizer != null) {
			equalizer.release();
			equalizer = null;
		}
		equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
		equalizer.setEnabled(PlayerSettings.isEqualizerEnabled(this));
	}
	
	@SuppressLint("NewApi")
	private void applyEqualizerSettings() {
		if (equalizer != null) {
			// if a preset is saved, the current song is played with that preset
			String savedPreset = PlayerSettings.getEqualizerPreset(this);
			short presetIndex = 0;
			if (!StringUtils.isEmptyString(savedPreset) && StringUtils.isNumber(savedPreset)) {
				presetIndex = Short.parseShort(savedPreset);
				short presetCount = equalizer.getNumberOfPresets();
				if (presetCount > 0 && presetIndex < presetCount && presetIndex >= 0) {
					try {
						equalizer.usePreset(presetIndex);
					} catch (Exception e) {
						recreateEqualizer();
						refreshEqualizerState();
						equalizer.usePreset(presetIndex);
					}
					return;
				}
			}

			if (equalizer != null) {
				// otherwise the saved band levels are applied
				String data = PlayerSettings.getEqualizerBandLevels(this);
				if (!StringUtils.isEmptyString(data)) {
					String[] levels = data.split(":");
					if (levels != null && levels.length > 0) {
						for (int bandIndex = 0; bandIndex < levels.length; bandIndex++) {
							try {
								equalizer.setBandLevel((short) bandIndex, Short.parseShort(levels[bandIndex]));
							} catch (Exception e) {
								recreateEqualizer();
								refreshEqualizerState();
								equalizer.setBandLevel((short) bandIndex, Short.parseShort(levels[bandIndex]));
							}
						}
						// cache equalizer presets numbers
						PlayerSettings.saveNumberOfPresets(this, String.valueOf(equalizer.getNumberOfPresets()));
					}
				}
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.context = this;
		Log.i("MusicMainService", "onCreate MusicMainService");

		// on first start, a random SoundCloud client id and secret pair is saved
		ApiKeyStore keyStore = ApiKeyStore.getInstance(context);
		SharedPreferences preferences = keyStore.context.getSharedPreferences("SOUNDCLOUND_SHARED_PREFERENCE", Context.MODE_PRIVATE);
		String savedSoundcloudClientId = preferences.getString("SOUNDCLOUND_CLIENT_ID", null);
		if (savedSoundcloudClientId == null) {
			// The index is uniform over the key list; with 4 entries, nextInt(4) yields 0 to 3.
			// Each entry is split on ':' into its first part as the id and its second as the
			// secret.
			int keyIndex = new Random().nextInt(keyStore.keys.size());
			String keyToUse = (String) keyStore.keys.get(keyIndex);
			String[] params = keyToUse.split(":");
			String consumerKey = params[0];
			String consumerSecret = params[1];
			SharedPreferences.Editor editor = keyStore.context.getSharedPreferences("SOUNDCLOUND_SHARED_PREFERENCE", Context.MODE_PRIVATE).edit();
			editor.putString("SOUNDCLOUND_CLIENT_ID", consumerKey);
			editor.putString("SOUNDCLOUND_CLIENT_SECRET", consumerSecret);
			editor.commit();
		}

		this.chartFetcher = ChartFetcher.getInstance();
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Only created here; startPlayback acquires it once a track is set up.
		wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		audioFocusListener = new AudioFocusHandler(getApplicationContext(), this);
		mediaButtonReceiver = new ComponentName(this, MusicIntentReceiver.class);

		// Removes any notification with id 1000 still showing before this instance posts its own.
		notificationManager.cancel(1000);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent!=null){
			String action = intent.getAction();
			String packageName = getPackageName();
			if(!StringUtils.isEmptyString(action)){
				if(action.equals(packageName+".action.TOGGLE_PLAYBACK")){
					togglePlayback(false);
				}else if(action.equals(packageName+".action.TOGGLE_PLAYBACK_NOTIFI")){
					togglePlayback(true);
				}else if(action.equals(packageName+".action.PLAY")){
					processPlayRequest();
				}else if(action.equals(packageName+".action.PAUSE")){
					pausePlayback(false);
				}else if(action.equals(packageName+".action.PAUSE_NOTIFI")){
					pausePlayback(true);
				}else if(action.equals(packageName+".action.NEXT")){
					playNext(false);
				}else if(action.equals(packageName+".action.STOP")){
					stopPlayback(false);
				}else if(action.equals(packageName+".action.PREVIOUS")){
					playPrevious();
				}else if(action.equals(packageName+".action.ACTION_SEEK")){
					seekTo(intent.getIntExtra("pos", -1));
				}
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);
		handler.removeCallbacksAndMessages(null);
		playbackState = PlaybackState.STOPPED;
		try{
			releasePlayer(true);
			releaseAudioFocus();
			notificationManager.cancel(1000);
			audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
			if (remoteControl != null) {
				audioManager.unregisterRemoteControlClient(remoteControl.remoteControlClient);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.i("MusicMainService", "onDestroy MusicMainService");
	}


	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);

	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * PAUSED or STOPPED leads to a play request; any other state, PREPARING included, is treated
	 * as a pause.
	 */
	private void togglePlayback(boolean fromNotification) {
		if (playbackState == PlaybackState.PAUSED
				|| playbackState == PlaybackState.STOPPED) {
			this.processPlayRequest();

		} else {
			this.pausePlayback(fromNotification);
		}
	}
	
	/**
	 * Works only in PLAYING or PAUSED and only for positions above 0. That is why playNext and
	 * playPrevious call seekTo(1) to go back near the start, since seekTo(0) would be ignored.
	 */
	private void seekTo(int currentPos){
		if (playbackState == PlaybackState.PLAYING
				|| playbackState == PlaybackState.PAUSED) {
			if(currentPos >0 && mediaPlayer!=null){
				DBLog.d(logTag, "================>currentPos="+ currentPos);
				this.mediaPlayer.seekTo(currentPos);
			}
		} 
	}

	/**
	 * Takes the track from the queue and returns silently when the queue has no list. A null track
	 * clears the queue and fully stops playback. Audio focus is requested before loading, so
	 * resumePlayback in onPrepared is able to start. For example, with the last id 5, a queue id
	 * of 5 and bufferPercent 40, the player resumes; with bufferPercent 0, the track reloads.
	 */
	private void processPlayRequest() {
		DBLog.d(logTag, "processPlayRequest");
		if (PlaybackQueue.getInstance().getList() == null) {
			DBLog.d(logTag, "processPlayRequest 1");
			return;
		}
		TrackInfo lastSong = currentTrack;
		currentTrack = PlaybackQueue.getInstance().currentTrack;
		if (currentTrack == null) {
			playbackState = PlaybackState.PAUSED;
			PlaybackQueue.getInstance().clear();
			stopPlayback(true);
			updateWidgets(false);
			DBLog.d(logTag, "processPlayRequest 2");
			return;
		}

		requestAudioFocus();

		if (lastSong == null
				|| (lastSong != null && lastSong.trackId != currentTrack.trackId)) {
			// a new track: load it and broadcast the change
			loadCurrentTrack();
			broadcastAction(getPackageName() + ".action.NEXT");
		} else {
			// A positive bufferPercent (the stream has started buffering) resumes the existing
			// player. Otherwise the same track is reloaded from the start.
			if (bufferPercent > 0) {
				playbackState = PlaybackState.PLAYING;
				resumePlayback();
				updateNotification();
			} else {
				loadCurrentTrack();
				broadcastAction(getPackageName() + ".action.NEXT");
			}
		}

		if (this.remoteControl != null) {
			DBLog.d(logTag, "processPlayRequest 5");
			// Notify the system that the remote control is playing
			this.remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
		}
	}

	/**
	 * With fromNotification false, the notification is removed and foreground status dropped; with
	 * true, it stays and its button switches to the play icon. releasePlayer(false) only lets go
	 * of the wifi lock and keeps the prepared player for a later resume. Without a track or
	 * player, the call becomes a full stop.
	 */
	private void pausePlayback(boolean fromNotification) {
		if(!fromNotification){
			notificationManager.cancel(1000);
			stopForeground(true);
		}
		if (currentTrack != null && mediaPlayer != null) {
			if (playbackState == PlaybackState.PLAYING) {
				playbackState = PlaybackState.PAUSED;
				mediaPlayer.pause();
				releasePlayer(false);
				if(fromNotification){
					updateNotification();
				}
				PlayerSettings.setPlaying(this, false);
				broadcastAction(getPackageName() + ".action.PAUSE");
				updateWidgets(false);
			}
			if (this.remoteControl != null) {
				// Notify the system
				this.remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
			}
		} else {
			playbackState = PlaybackState.PAUSED;
			stopPlayback(true);
		}
	}

	/**
	 * choosePreviousTrack moves the queue even when no track was loaded before. When the id stays
	 * the same, seekTo(1) restarts near the beginning without a reload, and only in PLAYING or
	 * PAUSED. A null result stops playback.
	 */
	private void playPrevious() {
		if (!(playbackState == PlaybackState.PLAYING
				|| playbackState == PlaybackState.PAUSED || playbackState == PlaybackState.STOPPED)) {
			return;
		}
		TrackInfo lastSong = currentTrack;
		currentTrack = choosePreviousTrack();
		// As in playNext: without a previous track the queue still steps back, but nothing is loaded.
		if (lastSong == null) {
			return;
		}
		if (currentTrack != null && currentTrack.trackId != lastSong.trackId) {
			requestAudioFocus();
			loadCurrentTrack();
			broadcastAction(getPackageName() + ".action.PREVIOUS");
		} else if (currentTrack != null && currentTrack.trackId == lastSong.trackId) {
			// nothing change
			seekTo(1);
		} else {
			playbackState = PlaybackState.PAUSED;
			stopPlayback(true);
		}
	}

	/**
	 * Moves the queue back to the previous track, following the repeat and shuffle settings.
	 * @return the new current track, or null if the queue is empty
	 */
	private TrackInfo choosePreviousTrack() {
		PlaybackQueue queue = PlaybackQueue.getInstance();
		if (queue.trackList == null) {
			return null;
		}
		int size = queue.trackList.size();
		if (!(size > 0 && queue.currentIndex >= 0 && queue.currentIndex <= size)) {
			return null;
		}
		if (PlayerSettings.getRepeatMode(this).equals("repeat_all")) {
			if (PlayerSettings.isShuffle(this)) {
				if (queue.history.size() > 1) {
					queue.history.remove(queue.currentTrack);
					queue.currentIndex = queue.history.size() - 1;
					queue.currentTrack = queue.history.get(queue.currentIndex);
				} else {
					queue.history.clear();
					queue.currentIndex = queue.random.nextInt(size);
					queue.currentTrack = queue.trackList.get(queue.currentIndex);
				}
			} else {
				queue.currentIndex--;
				if (queue.currentIndex < 0) {
					queue.currentIndex = size - 1;
				}
				queue.currentTrack = queue.trackList.get(queue.currentIndex);
			}
		} else if (PlayerSettings.isShuffle(this)) {
			if (queue.history.size() > 1) {
				queue.remainingTracks.add(queue.currentTrack);
				queue.history.remove(queue.currentTrack);
				queue.currentIndex = queue.history.size() - 1;
				queue.currentTrack = queue.history.get(queue.currentIndex);
			} else {
				queue.history.clear();
				queue.currentIndex = queue.random.nextInt(size);
				queue.currentTrack = queue.trackList.get(queue.currentIndex);
			}
		} else {
			queue.currentIndex--;
			if (queue.currentIndex < 0) {
				queue.currentIndex = size - 1;
			}
			queue.currentTrack = queue.trackList.get(queue.currentIndex);
		}
		return queue.currentTrack;
	}

	/**
	 * Plays the next track of the queue.
	 * @param stopWhenEnd if true, playback stops once the whole queue has been played
	 */
	private void playNext(boolean stopWhenEnd) {
		if (!(playbackState == PlaybackState.PLAYING || playbackState == PlaybackState.PAUSED || playbackState == PlaybackState.STOPPED)) {
			return;
		}
		TrackInfo lastSong = currentTrack;
		currentTrack = chooseNextTrack(stopWhenEnd);
		DBLog.d(logTag, "==========>mCurrentTrack=" + currentTrack);
		if (lastSong == null) {
			return;
		}
		if (currentTrack != null && currentTrack.trackId != lastSong.trackId) {
			requestAudioFocus();
			loadCurrentTrack();
			broadcastAction(this.getPackageName() + ".action.NEXT");
		} else if (currentTrack != null && currentTrack.trackId == lastSong.trackId) {
			// nothing change
			seekTo(1);
			playbackState = PlaybackState.PLAYING;
			resumePlayback();
			updateNotification();
		} else {
			playbackState = PlaybackState.PAUSED;
			stopPlayback(true);
		}
	}

	/**
	 * Moves the queue on to the next track, following the repeat and shuffle settings.
	 * @return the new current track, or null if there is none or playback has to stop at the end
	 */
	private TrackInfo chooseNextTrack(boolean stopWhenEnd) {
		PlaybackQueue queue = PlaybackQueue.getInstance();
		if (queue.trackList == null) {
			return null;
		}
		int size = queue.trackList.size();
		DBLog.d(PlaybackQueue.TAG, "==========>currentIndex=" + queue.currentIndex);
		if (!(size > 0 && queue.currentIndex >= 0 && queue.currentIndex <= size)) {
			return null;
		}
		if (PlayerSettings.getRepeatMode(this).equals("repeat_all")) {
			if (PlayerSettings.isShuffle(this)) {
				queue.currentIndex = queue.random.nextInt(size);
				queue.currentTrack = queue.trackList.get(queue.currentIndex);
				queue.history.add(queue.currentTrack);
			} else {
				queue.currentIndex++;
				if (queue.currentIndex >= size) {
					queue.currentIndex = 0;
				}
				queue.currentTrack = queue.trackList.get(queue.currentIndex);
			}
			return queue.currentTrack;
		}
		if (PlayerSettings.isShuffle(this)) {
			int remainingCount = queue.remainingTracks.size();
			if (remainingCount == 0) {
				// every track has been played: refill the pool
				if (stopWhenEnd) {
					// With stopWhenEnd, the pool is refilled and a random current track is chosen,
					// but null is returned, so playback stops while the queue is ready for the
					// next start.
					queue.remainingTracks.clear();
					queue.remainingTracks.addAll(queue.trackList);
					queue.history.clear();
					queue.currentIndex = queue.random.nextInt(queue.remainingTracks.size());
					queue.currentTrack = queue.trackList.get(queue.currentIndex);
					return null;
				}
				queue.remainingTracks.clear();
				queue.remainingTracks.addAll(queue.trackList);
				remainingCount = queue.remainingTracks.size();
				queue.history.clear();
			}
			queue.currentIndex = queue.random.nextInt(remainingCount);
			queue.currentTrack = queue.remainingTracks.get(queue.currentIndex);
			queue.remainingTracks.remove(queue.currentTrack);
			queue.history.add(queue.currentTrack);
			return queue.currentTrack;
		}
		queue.currentIndex++;
		if (queue.currentIndex >= size) {
			queue.currentIndex = 0;
			queue.currentTrack = queue.trackList.get(queue.currentIndex);
			if (stopWhenEnd) {
				return null;
			}
			return queue.currentTrack;
		}
		queue.currentTrack = queue.trackList.get(queue.currentIndex);
		return queue.currentTrack;
	}

	/**
	 * With callbackEvent true, this is a full stop: the player and equalizer are released, audio
	 * focus is given up and the state becomes STOPPED. With false, the player is only paused and
	 * kept, and the state becomes PAUSED; the notification is refreshed and then cancelled. Both
	 * paths broadcast STOP and refresh the widgets.
	 */
	private void stopPlayback(boolean callbackEvent) {
		if (callbackEvent) {
			PlayerSettings.setPlaying(this, false);
			handler.removeCallbacksAndMessages(null);
			playbackState = PlaybackState.STOPPED;
			releasePlayer(true);
			releaseAudioFocus();
			if (this.remoteControl != null) {
				this.remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
			}
			notificationManager.cancel(1000);
			stopForeground(true);
			broadcastAction(getPackageName() + ".action.STOP");
		} else {
			playbackState = PlaybackState.PAUSED;
			if (this.mediaPlayer != null) {
				this.mediaPlayer.pause();
			}
			releasePlayer(false);
			updateNotification();
			PlayerSettings.setPlaying(this, false);
			if (this.remoteControl != null) {
				this.remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
			}
			notificationManager.cancel(1000);
			stopForeground(true);
			broadcastAction(getPackageName() + ".action.STOP");
		}
		updateWidgets(false);
	}

	@SuppressLint("NewApi")
	private void releasePlayer(boolean moveFocus) {
		if (moveFocus && this.mediaPlayer != null) {
			stopForeground(true);
			this.mediaPlayer.reset();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
			if (equalizer != null) {
				equalizer.release();
				equalizer = null;
			}
			PlaybackQueue.getInstance();
			PlaybackQueue.getInstance();
		}
		if (wifiLock.isHeld()) {
			wifiLock.release();
		}
	}

	private void releaseAudioFocus() {

		// Only a FOCUSED state is given up, and the state changes to NO_FOCUS only when the system
		// grants the abandon request.
		if (audioFocusState != 0) {
			// release audio focus
			if (audioFocusState == AudioFocusState.FOCUSED && this.audioFocusListener != null) {
				if (audioFocusListener.audioManager.abandonAudioFocus(audioFocusListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					audioFocusState = AudioFocusState.NO_FOCUS;
				}
			}
		}

	}

	/**
	 * Without focus, a player that is playing is paused, progress callbacks are cleared and PAUSE
	 * is broadcast, and the method returns without starting. Otherwise the player is started only
	 * if it is not already playing, so repeated calls do not post duplicate progress updates or
	 * PLAY broadcasts.
	 */
	private void resumePlayback() {
		if (this.mediaPlayer != null) {

			// without audio focus the player is paused
			if (audioFocusState == AudioFocusState.NO_FOCUS) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					PlayerSettings.setPlaying(this, false);
					handler.removeCallbacksAndMessages(null);
					broadcastAction(getPackageName() + ".action.PAUSE");

				}
				return;
			}

			// FOCUS_LOST is set by onFocusLostTransient and onFocusLost, so any play that follows either of
			// them runs at 0.1 volume until onFocusGained sets FOCUSED.
			if (audioFocusState == AudioFocusState.FOCUS_LOST) {
				mediaPlayer.setVolume(0.1f, 0.1f);
			} else {
				mediaPlayer.setVolume(1.0f, 1.0f);
			}

			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				PlayerSettings.setPlaying(this, true);
				postProgressUpdate();
				broadcastAction(getPackageName() + ".action.PLAY");
			}
		}
	}

	/**
	 * Every event goes out under one ACTION_BROADCAST_PLAYER action, with the specific event in
	 * the "action" extra, so listeners register a single filter.
	 */
	private void broadcastAction(String action) {
		Intent sendBroadcast = new Intent(this.getPackageName()+ ".action.ACTION_BROADCAST_PLAYER");
		sendBroadcast.putExtra("action", action);
		sendBroadcast(sendBroadcast);
	}

	private void requestAudioFocus() {
		// if audio focus has not granted
		if (audioFocusState != 0) {
			if (audioFocusState != AudioFocusState.FOCUSED && this.audioFocusListener != null) {
				if (audioFocusListener.audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					audioFocusState = AudioFocusState.FOCUSED;
				}
			}
		}
	}

	/**
	 * Sets STOPPED and clears the retry count and pending callbacks before the new track. The
	 * player object is kept, and initMediaPlayer resets it. A track with a local path goes to
	 * startPlayback(null), which plays it by media-store id. A stream URL is played directly, with
	 * bufferPercent reset. Without either, a DBTask with StreamUrlTaskListener runs in the
	 * background. COUNT_PLAY is broadcast once per load.
	 */
	private void loadCurrentTrack() {
		playbackState = PlaybackState.STOPPED;
		errorRetryCount = 0;
		this.releasePlayer(false);
		handler.removeCallbacksAndMessages(null);
		if (currentTrack == null) {
			playbackState = PlaybackState.PAUSED;
			this.stopPlayback(true);
			updateWidgets(true);
			return;
		}
		sendBroadcast(new Intent(getPackageName()+".action.COUNT_PLAY"));
		if (currentTrack != null) {
			final String packagename = this.getPackageName();
			if (StringUtils.isEmptyString(currentTrack.path)) {
				String streamUrl = currentTrack.streamUrl;
				if (StringUtils.isEmptyString(streamUrl)) {
					// the stream url is fetched in the background first
					DBTask task = new DBTask(new StreamUrlTaskListener(this,packagename));
					task.execute();
				} else {
					this.broadcastAction(packagename+ ".action.LOADING");
					bufferPercent = 0;
					updateWidgets(true);
					startPlayback(streamUrl);
				}
			} else {
				this.broadcastAction(packagename + ".action.LOADING");
				updateWidgets(true);
				startPlayback(null);
			}
		}
	}

	/**
	 * A local path is prepared synchronously here; a stream is prepared asynchronously near the
	 * end, after the notification and remote control are in place. The state is PREPARING
	 * meanwhile, which keeps next and previous from acting. When neither source is usable, or an
	 * IOException is thrown, only DIMISS_LOADING is broadcast; other exceptions propagate.
	 */
	private void startPlayback(String url) {
		boolean isCanPlay = false;
		boolean isAsync = false;
		try {
			currentTitle = currentTrack.title;
			if (!StringUtils.isEmptyString(currentTrack.path)) {
				this.initMediaPlayer();
				// set the data source of our media player object
				Uri trackUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, currentTrack.trackId);
				this.mediaPlayer.setDataSource(this, trackUri);
				this.mediaPlayer.prepare();
				isAsync = false;
				isCanPlay = true;
			} else if (!StringUtils.isEmptyString(url)) {
				this.initMediaPlayer();
				// currentUrl keeps the url with "client_id" replaced by "consumer_key" and is what
				// onError replays. The player itself gets the unchanged url.
				currentUrl = url.replace("client_id", "consumer_key");
				this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				this.mediaPlayer.setDataSource(url);
				mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
				isAsync = true;
				isCanPlay = true;
			}

			if (isCanPlay) {
				Log.d("MusicService", "Starting isCanPlay = true");
				this.playbackState = PlaybackState.PREPARING;
				Log.d("MusicService", "Starting setUpAsForeground");
				if (currentTrack != null) {
					Intent i = new Intent(getApplicationContext(),MainActivity.class);
					i.putExtra("songId", currentTrack.trackId);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1000, i,PendingIntent.FLAG_CANCEL_CURRENT);
					notification = new Notification(R.drawable.ic_launcher,currentTrack.title, System.currentTimeMillis());

					notificationViews = new RemoteViews(getPackageName(),R.layout.item_small_notification_music);
					notificationViews.setTextViewText(R.id.tv_song,	currentTrack.title);
					notificationViews.setImageViewResource(R.id.btn_play,R.drawable.ic_pause_notifi);
					if (currentTrack.coverBitmap != null) {
						notificationViews.setImageViewBitmap(R.id.img_play,	currentTrack.coverBitmap);
					} else {
						notificationViews.setImageViewResource(R.id.img_play,R.drawable.ic_launcher);
					}
					String packagename = getPackageName();
					String actionNext = packagename + ".action.NEXT";

					// All four buttons use request code 100, but their intents carry different
					// actions, so each gets its own PendingIntent.
					notificationViews.setOnClickPendingIntent(R.id.btn_play,
							PendingIntent.getBroadcast(this, 100, new Intent(packagename + ".action.TOGGLE_PLAYBACK_NOTIFI"),0));
					notificationViews.setOnClickPendingIntent(R.id.btn_next,
							PendingIntent.getBroadcast(this, 100,new Intent(actionNext), 0));
					notificationViews.setOnClickPendingIntent(R.id.btn_prev,
							PendingIntent.getBroadcast(this, 100,new Intent(packagename+ ".action.PREVIOUS"), 0));
					notificationViews.setOnClickPendingIntent(R.id.btn_close,
							PendingIntent.getBroadcast(this, 100,new Intent(packagename + ".action.STOP"), 0));
					notification.contentView = notificationViews;
					notification.contentIntent = pendingIntent;
					// This second assignment replaces the one above, so tapping the notification
					// opens MainActivity with FLAG_ACTIVITY_SINGLE_TOP and without the songId
					// extra.
					notification.contentIntent = PendingIntent.getActivity(this, -1,new Intent(this,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),PendingIntent.FLAG_CANCEL_CURRENT);
					notification.flags |= Notification.FLAG_NO_CLEAR;
					startForeground(1000, notification);
					updateWidgets(true);
				}
				RemoteControlRegistrar.registerMediaButtonEventReceiver(this.audioManager, this.mediaButtonReceiver);
				// The remote control client is created and registered once; later tracks reuse it
				// and only update its state and metadata.
				if (this.remoteControl == null) {
					android.util.Log.d("MusicService","Starting create intent android.intent.action.MEDIA_BUTTON");
					Intent media = new Intent(Intent.ACTION_MEDIA_BUTTON);
					media.setComponent(this.mediaButtonReceiver);
					android.util.Log.d("MusicService","Starting new RemoteControlClientCompat");
					this.remoteControl = new RemoteControlClientCompat(PendingIntent.getBroadcast(this, 0, media, 0));
					android.util.Log.d("MusicService","Starting registerRemoteControlClient");
					RemoteControlHelper.registerClient(this.audioManager,this.remoteControl);
				}
				Log.d("MusicService", "Starting setPlaybackState");
				this.remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
				this.remoteControl.setTransportControlFlags(
RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
| RemoteControlClient.FLAG_KEY_MEDIA_PLAY 
| RemoteControlClient.FLAG_KEY_MEDIA_PAUSE 
| RemoteControlClient.FLAG_KEY_MEDIA_STOP
| RemoteControlClient.FLAG_KEY_MEDIA_NEXT
);
				MetadataEditor metadataEditor = remoteControl.editMetadata(true)
						.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, currentTrack.artist)
						.putString(MediaMetadataRetriever.METADATA_KEY_AUTHOR, currentTrack.artist)
						.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, currentTitle)
						.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, currentTrack.duration);
				// The metadata is applied by reflection only when the remote control APIs exist. A
				// failure is rethrown as a RuntimeException, which is not caught by the
				// IOException handler below.
				if (RemoteControlClientCompat.sHasRemoteControlAPIs) {
					try {
						metadataEditor.applyMethod.invoke(metadataEditor.editor);
					} catch (Exception e) {
						throw new RuntimeException(e.getMessage(), e);
					}
				}
				if (isAsync) {
					Log.d("MusicService", "Starting prepareAsync");
					// Ask for the prepare
					mediaPlayer.prepareAsync();
					Log.d("MusicService", "Finish prepareAsync");
				}

				wifiLock.acquire();
			} else {
				DBLog.d("MusicService", "IOException playing next song: ");
				this.broadcastAction(getPackageName()+ ".action.DIMISS_LOADING");
			}
		} catch (IOException ex) {
			DBLog.d("MusicService", "IOException playing next song: "+ ex.getMessage());
			ex.printStackTrace();
			this.broadcastAction(getPackageName()+ ".action.DIMISS_LOADING");
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playbackState = PlaybackState.STOPPED;
		PlayerSettings.setPlaying(this, false);
		String repeatMode = PlayerSettings.getRepeatMode(this);
		// For "repeat", processPlayRequest sees the same id, and with bufferPercent 0 it reloads
		// the track from the start.
		if (repeatMode.equals("repeat")) {
			mp.seekTo(0);
			this.processPlayRequest();
		} else {
			playNext(true);
		}
		this.broadcastAction(getPackageName() + ".action.NEXT");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.getDuration();
		broadcastAction(this.getPackageName() + ".action.DIMISS_LOADING");
		playbackState = PlaybackState.PLAYING;
		resumePlayback();
		notificationManager.notify(1000, notification);
		updateWidgets(false);
		
	}

	/**
	 * Does nothing until startPlayback has built notificationViews. currentTrack is read without a
	 * null check here. The play button shows the pause icon while the player is playing.
	 */
	private void updateNotification() {
		if (this.mediaPlayer != null && notificationViews != null) {
			if (this.currentTrack.coverBitmap != null) {
				notificationViews.setImageViewBitmap(R.id.img_play,
						this.currentTrack.coverBitmap);
			} else {
				notificationViews.setImageViewResource(R.id.img_play,
						R.drawable.ic_launcher);
			}
			notificationViews.setImageViewResource(R.id.btn_play,
					this.mediaPlayer.isPlaying() ? R.drawable.ic_pause_notifi
							: R.drawable.ic_play_notifi);
			notificationManager.notify(1000,notification);
			updateWidgets(false);
		}
	}

	/**
	 * Uses the current cover when one is set and the launcher icon otherwise. The playing flag is
	 * false when there is no player.
	 */
	private void updateWidgets(boolean isLoading) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), MusicWidgetProvider.class));
		if (this.currentTrack != null && this.currentTrack.coverBitmap != null) {
			MusicWidgetProvider.updateWidgets(this, appWidgetManager, allWidgetIds,(this.mediaPlayer != null) ? this.mediaPlayer.isPlaying(): false, isLoading, currentTrack.coverBitmap);
		} else {
			MusicWidgetProvider.updateWidgets(this, appWidgetManager, allWidgetIds,
					(this.mediaPlayer != null) ? this.mediaPlayer.isPlaying()
							: false, isLoading, R.drawable.ic_launcher);
		}
	}
	

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		this.broadcastAction(getPackageName() + ".action.DIMISS_LOADING");
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			switch (extra) {
			case MediaPlayer.MEDIA_ERROR_IO:
				Log.e(logTag,
						"[issue 399] MEDIA_ERROR_UNKNOWN error playing song MediaPlayer.MEDIA_ERROR_IO");
				AppUtils.showShortToast(this, this.getResources().getString(R.string.network_operation_error));
				break;
			case MediaPlayer.MEDIA_ERROR_MALFORMED:
				Log.e(logTag,
						"[issue 399] MEDIA_ERROR_UNKNOWN error playing song MediaPlayer.MEDIA_ERROR_MALFORMED");
				AppUtils.showShortToast(this, "MediaPlayer.MEDIA_ERROR_UNKNOWN + MediaPlayer.MEDIA_ERROR_MALFORMED 22222");
				break;
			case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
				Log.e(logTag,
						"[issue 399] MEDIA_ERROR_UNKNOWN error playing song MediaPlayer.MEDIA_ERROR_UNSUPPORTED");
				AppUtils.showShortToast(this, "MediaPlayer.MEDIA_ERROR_UNKNOWN + MediaPlayer.MEDIA_ERROR_UNSUPPORTED 33333");
				break;
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
				Log.e(logTag,
						"[issue 399] MEDIA_ERROR_UNKNOWN error playing song MediaPlayer.MEDIA_ERROR_TIMED_OUT");
				AppUtils.showShortToast(this,
						this.getResources()
								.getString(R.string.network_request_timeout));
				break;
			default:
				// after repeated errors, play again with the url
				errorRetryCount++;
				if (errorRetryCount >= 3) {
					// The replay keeps the player and the audio focus, so the stop below is skipped.
					this.startPlayback(currentUrl);
					return true;
				} else {
					AppUtils.showShortToast(this, this.getResources().getString(R.string.media_error_system));
				}
				break;
			}
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			switch (extra) {

			case MediaPlayer.MEDIA_ERROR_IO:
				Log.e(logTag,
						"[issue 399] MEDIA_ERROR_SERVER_DIED error playing song MediaPlayer.MEDIA_ERROR_IO");
				AppUtils.showShortToast(this, "MediaPlayer.MEDIA_ERROR_SERVER_DIED + MediaPlayer.MEDIA_ERROR_IO 55555");
				break;
			case MediaPlayer.MEDIA_ERROR_MALFORMED:
				Log.e(logTag,
						"[issue 399] MEDIA_ERROR_SERVER_DIED error playing song MediaPlayer.MEDIA_ERROR_IO");
				AppUtils.showShortToast(this, "MediaPlayer.MEDIA_ERROR_SERVER_DIED + MediaPlayer.MEDIA_ERROR_MALFORMED 66666");
				break;
			case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
				Log.e(logTag,
						"[issue 399] MEDIA_ERROR_SERVER_DIED error playing song MediaPlayer.MEDIA_ERROR_IO");
				AppUtils.showShortToast(this, "MediaPlayer.MEDIA_ERROR_SERVER_DIED + MediaPlayer.MEDIA_ERROR_UNSUPPORTED 77777");
				break;
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
				Log.e(logTag,
						"[issue 399] MEDIA_ERROR_SERVER_DIED error playing song MediaPlayer.MEDIA_ERROR_IO");
				AppUtils.showShortToast(this, this.getResources().getString(R.string.media_server_die_request_timeout));
				break;
			default:
				break;
			}

			break;
		default:
			break;
		}

		DBLog.e(logTag, "Error: what=" + String.valueOf(what) + ", extra="+ String.valueOf(extra));
		playbackState = PlaybackState.PAUSED;
		stopPlayback(true);
		// The first MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO sets the flag and retries. The next
		// one finds the flag set, clears it and stays stopped, so retries and give-ups alternate.
		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN
				&& extra == MediaPlayer.MEDIA_ERROR_IO && errorRetried == 0) {
			// try once more with the url
			errorRetried = 1;
			// stopPlayback gave up the audio focus; without it the prepared player would not start
			requestAudioFocus();
			this.startPlayback(currentUrl);
		} else {
			errorRetried = 0;
		}
		// the error has been handled
		return true;
	}

	/**
	 * Reports false when no player exists.
	 */
	public boolean isPlaying() {
		if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	@Override
	public final void onFocusGained() {
		audioFocusState = AudioFocusState.FOCUSED;
		if (playbackState == PlaybackState.PLAYING) {
			resumePlayback();
		}

	}

	@Override
	public final void onFocusLostTransient() {
		audioFocusState = AudioFocusState.FOCUS_LOST;
		pausePlayback(true);
	}

	@Override
	public final void onFocusLost() {
		audioFocusState = AudioFocusState.FOCUS_LOST;
		pausePlayback(true);
	}

	/**
	 * Posts one PositionUpdater on the main-thread handler after 1000 ms. Stop, load, focus-less
	 * resume and destroy clear these callbacks with removeCallbacksAndMessages.
	 */
	private void postProgressUpdate() {
		handler.postDelayed(new PositionUpdater(this), 1000);
	}
	
}
