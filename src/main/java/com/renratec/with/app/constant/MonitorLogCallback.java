/*
 * Receives Alpha's monitoring results for the startup project. Only the total execution time is
 * logged, under the "app_start:" tag. Per-task records are ignored.
 */
package com.renratec.with.app.constant;

import com.alibaba.android.alpha.OnGetMonitorRecordCallback;
import com.blankj.utilcode.util.LogUtils;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

final public class MonitorLogCallback implements OnGetMonitorRecordCallback {

    /**
     * Package-private, so only code in this package, such as the startup manager, can create it.
     */
    MonitorLogCallback() {
    }

    @Override
    public void onGetProjectExecuteTime(long executeTime) {
        LogUtils.i("app_start:", "onGetProjectExecuteTime:" + executeTime);

    }

    @Override
    public void onGetTaskExecuteRecord(@Nullable Map<String, Long> record) {
    }


}
