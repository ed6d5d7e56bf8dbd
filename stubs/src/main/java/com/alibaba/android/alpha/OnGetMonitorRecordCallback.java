// Replacement for Alibaba Alpha's OnGetMonitorRecordCallback (startup framework, not served).
package com.alibaba.android.alpha;

import java.util.Map;

public interface OnGetMonitorRecordCallback {
    void onGetTaskExecuteRecord(Map<String, Long> record);

    void onGetProjectExecuteTime(long executeTime);
}
