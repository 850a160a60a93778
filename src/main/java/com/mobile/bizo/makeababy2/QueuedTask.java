package com.mobile.bizo.makeababy2;

/** Class representing queued task. */
final class QueuedTask {
    /** Task to run. */
    private ImageTask task;
    /** Parameter to pass to TaskManager listener. */
    private Object param;

    /**
     * Creates new QueuedTask object.
     *
     * @param task  Task to run.
     * @param param Parameter to pass to TaskManager listener.
     */
    public QueuedTask(ImageTask task, Object param) {
        // Param is handed back unchanged to the listener when the task finishes.
        this.task = task;
        this.param = param;
    }

    /** Returns task to run. */
    public ImageTask getTask() {
        return task;
    }

    /** Returns parameter to pass to TaskManager listener. */
    public Object getParam() {
        return param;
    }
}
