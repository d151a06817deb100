package unnamed;

import android.media.RemoteControlClient;

import java.lang.reflect.Method;

/**
 * Collects track metadata for the remote control client; the owner applies it by invoking
 * applyMethod on editor.
 */
public final class MetadataEditor {
    /** RemoteControlClient.MetadataEditor.apply(). */
    public Method applyMethod;
    /** The RemoteControlClient.MetadataEditor being filled. */
    public RemoteControlClient.MetadataEditor editor;

    public MetadataEditor(RemoteControlClient.MetadataEditor editor) {
        this.editor = editor;
        try {
            this.applyMethod = RemoteControlClient.MetadataEditor.class.getMethod("apply");
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    public MetadataEditor putString(int key, String value) {
        editor.putString(key, value);
        return this;
    }

    public MetadataEditor putLong(int key, long value) {
        editor.putLong(key, value);
        return this;
    }
}
