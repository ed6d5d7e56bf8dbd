// Stand-in for GDT's (com.qq.e) NativeUnifiedADData: the type the ad code handles; the stand-in never delivers one (stubs/).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    String getImgUrl();

    String getTitle();

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                      List<View> clickViews, List<View> customClickViews);
}
