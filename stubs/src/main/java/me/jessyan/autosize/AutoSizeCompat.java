// Replacement for AndroidAutoSize's AutoSizeCompat (me.jessyan.autosize, not served): the same density adaptation as
// AutoSize, applied to a Resources object (e.g. from an activity's getResources()).
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    /** Adapts [resources] to the configured design width. */
    public static void autoConvertDensityOfGlobal(Resources resources) {
        // Always width-based, unlike AndroidAutoSize, which honours isBaseOnWidth().
        AutoSize.apply(resources, AutoSizeConfig.getInstance().getDesignWidthInDp(), true);
    }

    /** Sets the density of [resources] so that [sizeInDp] dp span the screen's width (or height). */
    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        AutoSize.apply(resources, sizeInDp, isBaseOnWidth);
    }
}
