/*
 * Keeps a disk-backed queue of pending request strings in an ACache store, plus a list of hash
 * codes for requests already handed out. pushRequest reads the stored queue, appends to it and
 * saves it. popRequest refills the in-memory requestQueue from disk only when it is empty, drops
 * entries whose hashes were recorded, then pops the head and records its hash. initCache must be
 * called first: the queue methods return early on a null cache, and the plain get/put helpers
 * catch the resulting exception. queueLock is reentrant, so the locked pop and push can call
 * saveRequestQueue, which locks again.
 */
package com.xiaomi.gaia.hx.cache;

import android.content.Context;
import android.text.TextUtils;

import com.lanrelor.sdk.core.cache.ACache;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;

public class RequestCache {

    /**
     * One shared store for plain values, the serialized queue under "request_array" and the code
     * list under "request_array_code".
     */
    public static ACache cacheInstance = null;
    /**
     * In-memory copy of the queue, loaded lazily by popRequest; pushRequest writes to disk without
     * touching it.
     */
    public static LinkedList<String> requestQueue = null;
    public static ReentrantLock queueLock = new ReentrantLock();

    public static void initCache(Context context) {
        if (cacheInstance == null) {
            cacheInstance = ACache.get(context, "orionCache");
        }
    }

    public static String getCacheValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            // Any exception, including one from a null cacheInstance, turns into an empty string.
            return cacheInstance.getAsString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void putCacheValue(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            cacheInstance.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveRequestQueue(LinkedList<String> queue) {
        try {
            queueLock.lock();
            // The saved queue expires 24 * 3600 = 86400 seconds after its last save.
            cacheInstance.put("request_array", queue, 24 * 3600);
        } catch (Exception e) {
            ReunionLog.log(e);
        } finally {
            queueLock.unlock();
        }
    }

    public static boolean isQueueEmpty() {
        return (requestQueue == null || requestQueue.isEmpty());
    }

    public static void removeAckedRequestCodes() {
        if (cacheInstance == null) {
            return;
        }
        // Holds the hash codes of requests popped earlier; saveRequestCode adds one per pop.
        JSONArray jsonArray = cacheInstance.getAsJSONArray("request_array_code");
        if (jsonArray == null || jsonArray.length() == 0 || isQueueEmpty()) {
            return;
        }
        try {
            int sourceLength = requestQueue.size();
            for (int i = 0; i < jsonArray.length(); i++) {
                int code = jsonArray.getInt(i);
                // A fresh iterator for each code restarts the check at the head. Example: with
                // queue [a, b] and codes [hash(a), hash(b)], the first pass removes a and the
                // second then removes b.
                Iterator<String> iter = requestQueue.iterator();
                // only leading entries whose hash matches the code are removed
                while (iter.hasNext() && iter.next().hashCode() == code) {
                    iter.remove();
                }
            }
            // The stored queue is rewritten only when at least one entry was removed.
            if (sourceLength != requestQueue.size()) {
                saveRequestQueue(requestQueue);
            }
            // The code list is emptied after one pass, whether or not every code matched.
            cacheInstance.put("request_array_code", new JSONArray());
        } catch (Exception e) {
            ReunionLog.log(e);
        }
    }

    public static void saveRequestCode(int code) {
        if (cacheInstance == null) {
            return;
        }
        JSONArray jsonArray = cacheInstance.getAsJSONArray("request_array_code");
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        jsonArray.put(code);
        cacheInstance.put("request_array_code", jsonArray, 24 * 3600);
    }

    public static String popRequest() {
        if (cacheInstance == null) {
            return null;
        }
        try {
            queueLock.lock();
            if (isQueueEmpty()) {
                // Disk is read only when memory is empty; otherwise the current in-memory queue is
                // used as it is.
                requestQueue = (LinkedList<String>) cacheInstance.getAsObject("request_array");
                if (isQueueEmpty()) {
                    return null;
                }
                removeAckedRequestCodes();
                if (isQueueEmpty()) {
                    return null;
                }
            }
            ReunionLog.log("cacheLength = " + requestQueue.size());
            String request = requestQueue.pop();
            // Recording the hash lets a later reload from disk skip this request at the head of
            // the stored queue.
            saveRequestCode(request.hashCode());
            return request;
        } catch (Exception e) {
            ReunionLog.log(e);
        } finally {
            queueLock.unlock();
        }
        return null;
    }

    public static void pushRequest(String request) {
        if (cacheInstance == null) {
            return;
        }
        if (TextUtils.isEmpty(request)) {
            return;
        }
        try {
            queueLock.lock();
            // Works on the disk copy, not requestQueue, so popRequest sees a new push only after
            // its in-memory queue empties and is reloaded.
            LinkedList<String> pending = (LinkedList<String>) cacheInstance.getAsObject("request_array");
            if (pending == null) {
                pending = new LinkedList<>();
            }
            pending.add(request);
            saveRequestQueue(pending);
        } catch (Exception e) {
            ReunionLog.log(e);
        } finally {
            queueLock.unlock();
        }
    }
}
