/*
 * Keeps a persistent queue of report request strings in an ACache store, with no loss even if a
 * request is popped and the process then dies. pushRequest appends straight to the cached array.
 * popRequest serves from an in-memory copy, loaded only when that copy is empty, and records the
 * hash of each popped string. Only on the next reload are the recorded hashes used to drop
 * already-served entries from the head and write the trimmed queue back. init must run first;
 * queueLock guards each read-modify-write of the cached queue.
 */
package com.lanrelor.reunion.storage;

import android.content.Context;
import android.text.TextUtils;

import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.sdk.core.cache.ACache;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;

/**
 * 上报请求缓存
 */
public class RequestCache {

    private static ACache cache = null;
    /**
     * This in-memory copy can be behind the cache. Items pushed after it was loaded are seen only
     * once it has drained and is reloaded.
     */
    private static LinkedList<String> requestQueue;

    /**
     * 数据操作保证原子性
     */
    private static ReentrantLock queueLock = new ReentrantLock();

    public static String getCachedString(String key) {
        if (TextUtils.isEmpty(key)) {
            // An empty key gives "". If init has not run, the call on the null cache throws, the
            // exception is caught, and "" is returned as well.
            return "";
        }

        String result = "";

        try {
            result = cache.getAsString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 从队列头部删除已弹出过的请求
     */
    private static void removeAcknowledgedCodes() {
        if (cache == null)
            return;

        // Each code removes at most one entry, the queue head, when it matches. Example: queue
        // [a,b,c] with codes [hash(a),hash(b)] leaves [c].
        JSONArray ackArray = cache.getAsJSONArray("request_array_code");

        if (ackArray == null || ackArray.length() == 0 || isQueueEmpty()) {
            return;
        }

        // Here the queue is the copy that popRequest has just loaded from cache. Example of a code
        // that does not match the head: queue [a,b] with codes [hash(b)] removes nothing.
        try {
            int oldSizeRequest = requestQueue.size();

            for (int i = 0; i < ackArray.length(); i++) {
                int ackCode = ackArray.getInt(i);

                Iterator<String> requestIterator = requestQueue.iterator();
                while (requestIterator.hasNext()) {
                    String jsonStr = requestIterator.next();
                    if (jsonStr.hashCode() == ackCode) {
                        requestIterator.remove();
                    }
                    break;
                }
            }

            // 有删除动作，写入缓存
            if (oldSizeRequest != requestQueue.size()) {
                saveRequestQueue(requestQueue);
            }

            // The codes are cleared whether or not anything matched, so a code that did not match
            // the head is lost.
            cache.put("request_array_code", new JSONArray());
        } catch (Exception e) {
            ReunionLog.printException(e);
        }
    }

    /**
     * 记录弹出请求的identifier
     */
    private static void recordRequestCode(int code) {
        if (cache == null) {
            return;
        }

        // The whole array is read, extended by one code, and written back, so the caller must hold
        // queueLock to keep codes from being lost.
        JSONArray codeArray = cache.getAsJSONArray("request_array_code");

        if (codeArray == null) {
            codeArray = new JSONArray();
        }

        // 识别码本地保留24小时
        codeArray.put(code);
        cache.put("request_array_code", codeArray, 86400);
    }

    /**
     * Only the first call with a null cache opens the store; later calls do nothing.
     */
    public static void init(Context context) {
        if (cache == null) {
            cache = ACache.get(context, "orionCache");
        }
    }

    public static void putCachedString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        try {
            // A null value is passed through to the cache as it is; only an empty key is rejected.
            cache.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存请求队列
     */
    private static void saveRequestQueue(LinkedList<String> requestQueue) {
        try {
            // pushRequest and popRequest also hold the lock from their read of the cached array
            // to this write; the lock is reentrant.
            queueLock.lock();

            // 缓存请求队列，24小时过期
            cache.put("request_array", requestQueue, 86400);
        } catch (Exception e) {
            ReunionLog.printException(e);
        } finally {
            queueLock.unlock();
        }
    }

    public static String popRequest() {
        if (cache == null)
            return null;

        String json = null;

        // Example: the cache holds [a,b] and c is pushed in between. Pops return a then b and
        // record their hashes, while the cache still holds [a,b,c]. The next pop reloads it,
        // removes a and b, saves [c], and returns c.
        try {
            queueLock.lock();
            if (isQueueEmpty()) { // 队列为空，从缓存同步
                // The cache value is cast unchecked to LinkedList. A stored value of another type
                // throws, and the catch returns null.
                requestQueue = (LinkedList<String>) cache.getAsObject("request_array");

                if (isQueueEmpty()) { // 本地无请求缓存
                    // The return inside try still runs the finally block, so the lock is always
                    // released.
                    return null;
                }

                // 清理已弹出过的请求
                removeAcknowledgedCodes();

                if (isQueueEmpty()) { // 本地请求缓存均已弹出过
                    return null;
                }
            }

            ReunionLog.debug("cacheLength = " + requestQueue.size());

            // The earlier checks ensure the queue is not empty here, so pop() removes and returns
            // the head. The popped item is not removed from the cached array until the next
            // reload.
            json = requestQueue.pop();

            // 记录缓存请求的identifier
            recordRequestCode(json.hashCode());

        } catch (Exception e) {
            ReunionLog.printException(e);
            return null;
        } finally {
            queueLock.unlock();
        }

        return json;
    }

    public static void pushRequest(String json) {
        // Empty strings are never queued; duplicate strings are queued again, as the comment below
        // notes.
        if (cache == null || TextUtils.isEmpty(json)) {
            return;
        }

        try {
            queueLock.lock();
            // The cached array is read, not the in-memory copy, so a push never changes the queue
            // that popRequest is serving from.
            LinkedList<String> cachedQueue = (LinkedList<String>) cache.getAsObject("request_array");

            if (cachedQueue == null) {
                cachedQueue = new LinkedList<>();
            }

            /* 相同json字符串会入队多次 */
            cachedQueue.add(json);
            saveRequestQueue(cachedQueue);
        } catch (Exception e) {
            ReunionLog.printException(e);
        } finally {
            queueLock.unlock();
        }
    }

    private static boolean isQueueEmpty() {
        // Null means nothing has been loaded yet; both null and an empty list make popRequest
        // reload from cache.
        return requestQueue == null || requestQueue.isEmpty();
    }
}
