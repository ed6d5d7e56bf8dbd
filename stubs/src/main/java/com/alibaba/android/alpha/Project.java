// Replacement for Alibaba Alpha's Project (startup framework, not served): runs its tasks in parallel and
// reports each finished task, then the whole project, to its listener and monitor callback.
package com.alibaba.android.alpha;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Project extends Task {
    private final List<Task> tasks;
    private final OnProjectExecuteListener listener;
    private final OnGetMonitorRecordCallback monitor;

    private Project(List<Task> tasks, OnProjectExecuteListener listener, OnGetMonitorRecordCallback monitor) {
        super("AlphaProject");
        this.tasks = tasks;
        this.listener = listener;
        this.monitor = monitor;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        if (listener != null) listener.onProjectStart();
        Map<String, Long> record = Collections.synchronizedMap(new LinkedHashMap<>());
        CountDownLatch done = new CountDownLatch(tasks.size());
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(1, Math.min(tasks.size(), 4)));
        // All tasks go to the pool at once, with at most four running together and in no set
        // order, whereas Alpha starts a task only after the tasks it was set to follow have
        // finished.
        for (Task task : tasks) {
            pool.execute(() -> {
                long taskStart = System.currentTimeMillis();
                try {
                    task.run();
                } finally {
                    record.put(task.getName(), System.currentTimeMillis() - taskStart);
                    if (listener != null) listener.onTaskFinish(task.getName());
                    done.countDown();
                }
            });
        }
        pool.shutdown();
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (listener != null) listener.onProjectFinish();
        if (monitor != null) {
            monitor.onGetTaskExecuteRecord(record);
            monitor.onGetProjectExecuteTime(System.currentTimeMillis() - start);
        }
    }

    public static class Builder {
        private final List<Task> tasks = new ArrayList<>();
        private OnProjectExecuteListener listener;
        private OnGetMonitorRecordCallback monitor;

        public Builder add(Task task) {
            tasks.add(task);
            return this;
        }

        public Builder setOnProjectExecuteListener(OnProjectExecuteListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnGetMonitorRecordCallback(OnGetMonitorRecordCallback monitor) {
            this.monitor = monitor;
            return this;
        }

        public Project create() {
            return new Project(new ArrayList<>(tasks), listener, monitor);
        }
    }
}
