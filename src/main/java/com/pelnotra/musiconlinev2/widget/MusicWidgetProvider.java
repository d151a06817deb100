/*
 * Builds the widget's views in buildViews and pushes them to the given widget ids. The title comes
 * from PlaybackQueue's current track, or the app name when there is none. The loading mark and
 * play/pause icon follow the flags, and the button is wired to the service. The two updateWidgets
 * overloads differ only in whether the cover is a Bitmap or a drawable resource. updateAppWidget
 * replaces the whole layout, which is why buildViews sets every field on each call.
 */
package com.pelnotra.musiconlinev2.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.pelnotra.musiconlinev2.R;
import com.pelnotra.musiconlinev2.services.MusicMainService;

import unnamed.PlaybackQueue;
import unnamed.TrackInfo;

/**
 * Home-screen widget: the current track's title and cover, a loading mark, and a play/pause
 * button that sends the service its TOGGLE_PLAYBACK action. MusicMainService redraws it.
 */
public class MusicWidgetProvider extends AppWidgetProvider {

    /**
     * Shows the widget as paused and not loading, with the launcher icon as its cover.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A newly placed widget gets its button before the service first redraws it.
        updateWidgets(context, appWidgetManager, appWidgetIds, false, false, R.drawable.ic_launcher);
    }

    public static void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds,
                                     boolean isPlaying, boolean isLoading, Bitmap cover) {
        RemoteViews views = buildViews(context, isPlaying, isLoading);
        views.setImageViewBitmap(R.id.widget_cover, cover);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    public static void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds,
                                     boolean isPlaying, boolean isLoading, int coverRes) {
        RemoteViews views = buildViews(context, isPlaying, isLoading);
        views.setImageViewResource(R.id.widget_cover, coverRes);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    private static RemoteViews buildViews(Context context, boolean isPlaying, boolean isLoading) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.music_widget);
        TrackInfo track = PlaybackQueue.getInstance().currentTrack;
        views.setTextViewText(R.id.widget_title,
                track != null ? track.title : context.getString(R.string.app_name));
        views.setViewVisibility(R.id.widget_loading, isLoading ? View.VISIBLE : View.GONE);
        // While playing, the button shows the pause icon, which is the action a tap will take.
        views.setImageViewResource(R.id.widget_play, isPlaying ? R.drawable.ic_pause_notifi : R.drawable.ic_play_notifi);
        Intent toggle = new Intent(context, MusicMainService.class);
        // This is the same TOGGLE_PLAYBACK action string that MusicIntentReceiver sends for the
        // play/pause key.
        toggle.setAction(context.getPackageName() + ".action.TOGGLE_PLAYBACK");
        // Request code 0 with an equal intent on every call means each update resolves to the same
        // PendingIntent.
        views.setOnClickPendingIntent(R.id.widget_play, PendingIntent.getService(context, 0, toggle, 0));
        return views;
    }
}
