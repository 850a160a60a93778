/*
 * Stand-in for the Batch SDK's ObjectStorage (see com.batch.android.Batch): keeps objects for the
 * life of the process.
 */
package com.batch.android.core;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ObjectStorage {
    private static final ObjectStorage INSTANCE = new ObjectStorage();

    private final Map<String, Serializable> objects = new HashMap<String, Serializable>();

    public static ObjectStorage getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized Object read(String key) {
        return objects.get(key);
    }

    public synchronized void remove(String key) {
        objects.remove(key);
    }

    public synchronized boolean persist(String key, Serializable object) {
        objects.put(key, object);
        return true;
    }
}
