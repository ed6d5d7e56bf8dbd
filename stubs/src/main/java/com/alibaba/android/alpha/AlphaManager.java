// Replacement for Alibaba Alpha's AlphaManager (startup framework, not served): holds the projects added for
// this process and starts them off the calling thread.
package com.alibaba.android.alpha;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AlphaManager {
    public static final int MAIN_PROCESS_MODE = 1;
    public static final int SECONDARY_PROCESS_MODE = 2;
    public static final int ALL_PROCESS_MODE = 3;

    private static AlphaManager instance;
    private final Context context;
    private final List<Task> projects = new ArrayList<>();

    private AlphaManager(Context context) {
        this.context = context;
    }

    public static synchronized AlphaManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlphaManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Adds a project for the processes that mode names; an app without extra processes runs in the main one. */
    public synchronized void addProject(Task project, int mode) {
        if ((mode & MAIN_PROCESS_MODE) != 0) {
            projects.add(project);
        }
    }

    public synchronized void start() {
        List<Task> toRun = new ArrayList<>(projects);
        projects.clear();
        for (Task project : toRun) {
            new Thread(project::run, "alpha-" + project.getName()).start();
        }
    }
}
