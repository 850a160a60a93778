package com.mobile.bizo.makeababy2;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.util.LinkedList;

/**
 * Class managing tasks queue.
 */
public final class TaskManager implements TaskCallback {

    /* Queue for holding tasks. */
    private LinkedList queue;
    /* Listener for task results. */
    private TaskCallback listener;
    /* Currently running task. */
    private ImageTask currentTask;
    /* Task progress indicator. */
    private ProgressDialog progressDialog;

    /**
     * Creates new TaskManager object.
     *
     * @param owner    Owning context. Must not be null.
     * @param listener TaskCallback listener for task results.
     */
    public TaskManager(Context owner, TaskCallback listener) {
        this.queue = new LinkedList();
        this.listener = listener;
        this.progressDialog = new ProgressDialog(owner);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Enqueues new task for execution.
     *
     * @param task  Task to run.
     * @param param Param to pass to onTaskFinished() after finishing.
     */
    public synchronized void enqueue(ImageTask task, Object param) {
        // Every task is queued first; it stays at the head of the queue while it runs.
        QueuedTask item = new QueuedTask(task, param);
        queue.add(item);
        startNext();
    }

    private boolean startNext() {
        if (queue.isEmpty()) {
            return false;
        }
        // Only one task runs at a time; the others wait until onTaskFinished starts the next.
        if (currentTask == null) {
            currentTask = ((QueuedTask) queue.getFirst()).getTask();
            // The listener is set before start so progress and the finish callback reach this
            // manager.
            currentTask.setListener(this);
            currentTask.start();
            return true;
        }
        return false;
    }

    @Override
    public synchronized void onTaskFinished(ImageTask sender, TaskResult result, Object param) {
        try {
            // Dismissing can throw when the owning window is gone; that is ignored so the queue
            // keeps going.
            progressDialog.dismiss();
        } catch (Throwable t) {
            //Ignore.
        }
        // The head entry is the finished task; its stored param replaces the one the task passed
        // in.
        QueuedTask finishedTask = (QueuedTask) queue.removeFirst();
        currentTask = null;

        listener.onTaskFinished(sender, result, finishedTask.getParam());
        startNext();
    }

    @Override
    public void onProgress(String info) {
        if (info != null) {
            progressDialog.setMessage(info);
        }
        if (!progressDialog.isShowing()) {
            // Showing can fail when the owner is no longer shown; that is only logged.
            try {
                progressDialog.show();
            } catch (Throwable t) {
                Log.e("TaskManager", "Cannot show ProgressDialog: " + t.getMessage());
            }
        }
    }

    /** Dismisses progress dialog. */
    public void dismissProgress() {
        try {
            progressDialog.dismiss();
        } catch (Throwable t) {
            //Ignore.
        }
    }

}
