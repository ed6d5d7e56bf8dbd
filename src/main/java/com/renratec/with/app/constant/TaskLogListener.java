/*
 * Logs the startup project's start, its finish and the name of each finished task under the
 * "app_start:" tag, with no other effect on the run.
 */
package com.renratec.with.app.constant;

import com.alibaba.android.alpha.OnProjectExecuteListener;
import com.blankj.utilcode.util.LogUtils;

import org.jetbrains.annotations.Nullable;

final public class TaskLogListener implements OnProjectExecuteListener {

    TaskLogListener() {
    }

    @Override
    public void onProjectFinish() {
        LogUtils.i("app_start:", "onProjectFinish");
    }

    @Override
    public void onProjectStart() {
        LogUtils.i("app_start:", "onProjectStart");
    }

    @Override
    public void onTaskFinish(@Nullable String taskName) {
        LogUtils.i("app_start:", "onTaskFinish:" + taskName);

    }

}
