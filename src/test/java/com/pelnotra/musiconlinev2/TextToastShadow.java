package com.pelnotra.musiconlinev2;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part for toasts: on a device an app that targets SDK 22 gets a text toast with its
 * view (a layout whose first child is the message), which AppUtils' toasts style; Robolectric's
 * makeText gives none. Registered in robolectric.properties.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

  @Implementation
  protected static Toast makeText(Context context, CharSequence text, int duration) {
    Toast toast = ShadowToast.makeText(context, text, duration);
    LinearLayout layout = new LinearLayout(context);
    TextView message = new TextView(context);
    message.setText(text);
    layout.addView(message);
    toast.setView(layout);
    return toast;
  }
}
