/*
 * Checks TaskManager's queue and BitmapLoadTask's hand-over of results. ManualTask only logs its
 * start and reports when the test calls finish, so the first test can show that two enqueued tasks
 * start one at a time and that each result reaches the manager's callback with the param it was
 * enqueued with. The second test runs the background work at once but delivers its result through
 * the main looper, so a listener set after start still hears it exactly once.
 */
package com.mobile.bizo.makeababy2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    /** A task that records its start and finishes only when the test says so. */
    private static final class ManualTask implements ImageTask {
        final String name;
        final List<String> log;
        TaskCallback listener;

        ManualTask(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        @Override
        public void start() {
            log.add("start " + name);
        }

        @Override
        public void setListener(TaskCallback listener) {
            this.listener = listener;
        }

        void finish() {
            // The result's message is the task name, which the callback logs through getMessage.
            listener.onTaskFinished(this, new TaskResult(false, true, name), null);
        }
    }

    @Test
    public void runsQueuedTasksOneAtATimeAndHandsBackEachParam() {
        final List<String> log = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskManager manager = new TaskManager(activity, new TaskCallback() {
            @Override
            public void onProgress(String message) {
            }

            @Override
            public void onTaskFinished(ImageTask task, TaskResult result, Object param) {
                log.add("done " + result.getMessage() + " " + param);
            }
        });
        ManualTask first = new ManualTask("a", log);
        ManualTask second = new ManualTask("b", log);

        manager.enqueue(first, "p1");
        manager.enqueue(second, "p2");
        // Only the first task has started; the second waits in the queue.
        assertEquals(List.of("start a"), log);

        first.finish();
        second.finish();
        // Each finish is reported with its own param before the next task starts, so "done a p1"
        // precedes "start b".
        assertEquals(List.of("start a", "done a p1", "start b", "done b p2"), log);
    }

    @Test
    public void aListenerAttachedBeforeTheResultIsHandedOverHearsItOnce() {
        final List<String> log = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The work runs at once; handing over the result waits on the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // An empty file array gives the task nothing to load, yet it still finishes.
        BitmapLoadTask task = new BitmapLoadTask(activity, new File[0]);
        task.start();
        TaskCallback listener = new TaskCallback() {
            @Override
            public void onProgress(String message) {
            }

            @Override
            public void onTaskFinished(ImageTask sender, TaskResult result, Object param) {
                log.add("done");
            }
        };
        task.setListener(listener);
        // Running the main looper delivers the held result to the listener set after start.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("done"), log);
    }
}
