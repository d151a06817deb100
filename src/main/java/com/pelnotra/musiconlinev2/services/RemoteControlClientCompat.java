package com.pelnotra.musiconlinev2.services;

import android.app.PendingIntent;
import android.media.RemoteControlClient;
import android.os.Build;

import unnamed.MetadataEditor;

/**
 * Holds the service's RemoteControlClient (lock screen and headset controls).
 */
public class RemoteControlClientCompat {
    /** RemoteControlClient exists from API 14 on. */
    public static boolean sHasRemoteControlAPIs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    public RemoteControlClient remoteControlClient;

    /**
     * @param mediaButtonIntent the broadcast the client sends for media buttons
     */
    public RemoteControlClientCompat(PendingIntent mediaButtonIntent) {
        remoteControlClient = new RemoteControlClient(mediaButtonIntent);
    }

    public void setPlaybackState(int state) {
        remoteControlClient.setPlaybackState(state);
    }

    public void setTransportControlFlags(int transportControlFlags) {
        remoteControlClient.setTransportControlFlags(transportControlFlags);
    }

    /**
     * @param startEmpty true to drop the metadata set before
     */
    public MetadataEditor editMetadata(boolean startEmpty) {
        return new MetadataEditor(remoteControlClient.editMetadata(startEmpty));
    }
}
