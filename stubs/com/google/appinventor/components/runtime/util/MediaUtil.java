// Stand-in for the host, App Inventor's runtime, which no registry serves: only what CardView and its example use.
package com.google.appinventor.components.runtime.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.google.appinventor.components.runtime.Form;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Loads the app's media: an asset by its name, or a file by its absolute path. */
public final class MediaUtil {
    /** "" gives no drawable; what can't be read or decoded throws IOException. */
    public static BitmapDrawable getBitmapDrawable(Form form, String path) throws IOException {
        if (path.isEmpty()) {
            return null;
        }
        // Only asset names and absolute paths are read here; App Inventor's MediaUtil also loads
        // URLs and content URIs.
        try (InputStream in = path.startsWith("/") ? new FileInputStream(path) : form.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + path);
            }
            return new BitmapDrawable(form.getResources(), bitmap);
        }
    }
}
