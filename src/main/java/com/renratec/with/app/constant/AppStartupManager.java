/*
 * Builds one Alpha startup project of SDK and framework initialisation tasks, registers it with
 * the AlphaManager for the application instance, and starts it. Each task gets a fixed name from
 * the constants above, and TaskLogListener prints that name when the task finishes.
 * MonitorLogCallback logs the total run time. start on INSTANCE is the only entry point.
 */
package com.renratec.with.app.constant;

import com.alibaba.android.alpha.AlphaManager;
import com.alibaba.android.alpha.Project;
import com.blankj.utilcode.util.LogUtils;
import com.renratec.with.app.constant.task.CrashHandlerTask;
import com.renratec.with.app.constant.task.ImMsgInitTask;
import com.renratec.with.app.constant.task.JVerifyInitTask;
import com.renratec.with.app.constant.task.LoadSirInitTask;
import com.renratec.with.app.constant.task.UmengInitTask;
import com.renratec.with.app.constant.task.VideoPlayerInitTask;
import com.renratec.with.app.constant.task.X5WebInitTask;

/**
 * 启动入口Manager
 */
public final class AppStartupManager {

    /**
     * 崩溃管理配置
     */
    private static final String crashConfigTaskName = "InitCrashConfigTask";

    /**
     * IM
     */
    private static final String agoraTaskName = "InitAgoraTask";


    /**
     * 极光推送认证
     */
    private static final String jpushTaskName = "InitJPushTask";

    /**
     * 友盟统计
     */
    private static final String umTaskName = "InitUMTask";

    /**
     * 页面加载
     */
    private static final String loadSirTaskName = "InitLoadSirTask";

    /**
     * 视频播放
     */
    private static final String videoViewTaskName = "InitVideoViewTask";
    /**
     * x5浏览器
     */
    private static final String x5TaskName = "InitX5WebTask";

    public final static AppStartupManager INSTANCE = new AppStartupManager();

    private AppStartupManager() {
    }


    private final void buildProject() {
        Project.Builder builder;
        // Both timestamps are taken back to back, before the project is built or run.
        LogUtils.i("app_start:", "application create start time:" + System.currentTimeMillis());
        LogUtils.i("app_start:", "application create end time:" + System.currentTimeMillis());
        // The crash handler and LoadSir tasks take only a name; every other task also receives the
        // application instance.
        builder = new Project.Builder()
                .add(new CrashHandlerTask(crashConfigTaskName))
                .add(new ImMsgInitTask(agoraTaskName, AppContext.Companion.getInstance()))
                .add(new JVerifyInitTask(jpushTaskName, AppContext.Companion.getInstance()))
                .add(new LoadSirInitTask(loadSirTaskName))
                .add(new VideoPlayerInitTask(videoViewTaskName, AppContext.Companion.getInstance()))
                .add(new X5WebInitTask(x5TaskName, AppContext.Companion.getInstance()))
                .add(new UmengInitTask(umTaskName, AppContext.Companion.getInstance()));
        // The listener and the callback only log; they do not change how tasks run.
        builder.setOnProjectExecuteListener(new TaskLogListener());
        builder.setOnGetMonitorRecordCallback(new MonitorLogCallback());
        // The project is added to the manager bound to the application instance, and start then
        // runs the projects added to it.
        AlphaManager.getInstance(AppContext.Companion.getInstance()).addProject(builder.create(), 1);
        AlphaManager.getInstance(AppContext.Companion.getInstance()).start();
    }


    public final void start() {
        buildProject();
    }


}
