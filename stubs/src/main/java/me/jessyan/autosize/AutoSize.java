// Replacement for AndroidAutoSize's AutoSize (me.jessyan.autosize, not served): adapts the density so that the design
// size in dp spans the screen (screen width / design width dp), for an activity and the app.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSize {
    private AutoSize() {
    }

    /** Adapts [activity] to the configured design width. */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        // Always width-based here, unlike AndroidAutoSize, whose version follows the config's
        // isBaseOnWidth() and uses the design height when that is false.
        autoConvertDensity(activity, AutoSizeConfig.getInstance().getDesignWidthInDp(), true);
    }

    /**
     * Sets the density of [activity]'s resources (and the app's) so that [sizeInDp] dp span the screen's width
     * (or height when [isBaseOnWidth] is false).
     */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        apply(activity.getResources(), sizeInDp, isBaseOnWidth);
        if (activity.getApplication() != null) {
            apply(activity.getApplication().getResources(), sizeInDp, isBaseOnWidth);
        }
    }

    static void apply(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        if (resources == null || sizeInDp <= 0) {
            return;
        }
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        int screenSize = isBaseOnWidth ? config.getScreenWidth() : config.getScreenHeight();
        if (screenSize <= 0) {
            return;
        }
        float density = screenSize / sizeInDp;
        float fontScale = config.getInitDensity() > 0 ? config.getInitScaledDensity() / config.getInitDensity() : 1f;
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.density = density;
        metrics.densityDpi = (int) (density * 160);
        metrics.scaledDensity = density * fontScale;
    }
}
