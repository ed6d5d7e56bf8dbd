// Replacement for android-gif-drawable's GifDrawable (its jar needs native code that can't load on the JVM): the GIF's
// first frame, decoded by the platform.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(Resources res, int id) {
        // Declares no checked exception, unlike the library's constructor, which declares
        // IOException.
        super(res, BitmapFactory.decodeResource(res, id));
    }
}
