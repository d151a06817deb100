package com.pelnotra.musiconlinev2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.SongListAdapter;
import unnamed.TrackInfo;

/**
 * Starts the app as a person would see it (the README's start command runs this one class): the
 * stand-in server, MainActivity with its services, then prints the texts on screen and saves
 * target/screenshot.png. Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

  @Test
  public void launch() throws Exception {
    // On Android URLConnection.getContent() hands back the body's stream (CoverArtCallback reads
    // the covers so); the JVM would decode images into AWT objects.
    URLConnection.setContentHandlerFactory(mimeType -> new ContentHandler() {
      @Override
      public Object getContent(URLConnection connection) throws IOException {
        return connection.getInputStream();
      }
    });
    AppHost host = AppHost.start();
    try {
      MainActivity activity = host.activity();
      View root = activity.getWindow().getDecorView();
      AppHost.waitFor(() -> {
        for (RecyclerView list : viewsOf(root, RecyclerView.class)) {
          if (list.getAdapter() != null && list.getAdapter().getItemCount() > 1) {
            return true;
          }
        }
        return false;
      });
      // The rows on screen show their covers once CoverArtThread has saved them.
      AppHost.waitFor(() -> {
        for (RecyclerView list : viewsOf(root, RecyclerView.class)) {
          if (list.getAdapter() instanceof SongListAdapter) {
            List<TrackInfo> songs = ((SongListAdapter) list.getAdapter()).songs;
            for (int i = 0; i < Math.min(4, songs.size()); i++) {
              if (songs.get(i) != null && songs.get(i).coverBitmap == null) {
                return false;
              }
            }
          }
        }
        return true;
      });
      System.out.println("=== Texts on screen ===");
      for (TextView text : viewsOf(root, TextView.class)) {
        if (text.isShown() && text.getText().length() > 0) {
          System.out.println(text.getText());
        }
      }
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File file = new File("target/screenshot.png");
      try (FileOutputStream out = new FileOutputStream(file)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("=== Screenshot: " + file.getAbsolutePath() + " ===");
    } finally {
      host.stop();
    }
  }

  static <T extends View> List<T> viewsOf(View view, Class<T> type) {
    List<T> found = new ArrayList<>();
    if (type.isInstance(view)) {
      found.add(type.cast(view));
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        found.addAll(viewsOf(group.getChildAt(i), type));
      }
    }
    return found;
  }
}
