// Replacement for LoadSir's Transport (com.kingja.loadsir, not served): changes a state's view, e.g. its text.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
