// Stand-in for the analytics service's SDK: it keeps and logs what it is given and sends nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StatService {
    private static final String TAG = "StatService";
    private static String appKey;
    private static String appChannel;
    private static boolean debugOn;
    private static int sessionTimeOut;
    private static boolean sessionStarted;
    private static final Set<String> openPages = new HashSet<String>();
    private static final Map<String, Integer> eventCounts = new HashMap<String, Integer>();

    private static void log(String message) {
        if (debugOn) {
            Log.d(TAG, message);
        }
    }

    public static void setAppKey(String key) {
        appKey = key;
        log("appKey " + key);
    }

    public static void setAppChannel(String channel) {
        appChannel = channel;
        log("channel " + channel);
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setSessionTimeOut(int seconds) {
        sessionTimeOut = seconds;
        log("session timeout " + seconds + "s");
    }

    public static void onResume(Context context) {
        sessionStarted = true;
        log("session started");
    }

    public static void onEvent(Context context, String eventId, String label) {
        Integer count = eventCounts.get(eventId);
        eventCounts.put(eventId, count == null ? 1 : count + 1);
        log("event " + eventId + " label " + label);
    }

    public static void onPageStart(Context context, String pageName) {
        openPages.add(pageName);
        log("page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        openPages.remove(pageName);
        log("page end " + pageName);
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static boolean isSessionStarted() {
        return sessionStarted;
    }

    public static int getSessionTimeOut() {
        return sessionTimeOut;
    }

    public static boolean isPageOpen(String pageName) {
        return openPages.contains(pageName);
    }

    public static int getEventCount(String eventId) {
        Integer count = eventCounts.get(eventId);
        return count == null ? 0 : count;
    }
}
