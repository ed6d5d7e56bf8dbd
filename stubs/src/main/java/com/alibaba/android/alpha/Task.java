// Replacement for Alibaba Alpha's Task (startup framework, not served): a named unit of startup work.
package com.alibaba.android.alpha;

public abstract class Task {
    private final String name;

    public Task(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void run();
}
