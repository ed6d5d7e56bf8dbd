// Replacement for Alibaba Alpha's OnProjectExecuteListener (startup framework, not served).
package com.alibaba.android.alpha;

public interface OnProjectExecuteListener {
    void onProjectStart();

    void onTaskFinish(String taskName);

    void onProjectFinish();
}
