// Stand-in for the FullStory session-analytics SDK, which no registry serves. It records nothing
// and sends nothing: no session starts, so no listener is ever told of one. Log lines go to the
// device log only, and a WebView client is still installed on its WebView.
package com.fullstory;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import okhttp3.OkHttpClient;

public final class FS {
    private FS() {
    }

    public static void log_v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void log_d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log_i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log_w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void log_w(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void log_e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void log_e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /** Adds no interceptor: there is no session to tie requests to. */
    public static void okhttp_addInterceptors(OkHttpClient.Builder builder) {
    }

    /** No session ever starts, so the listener is never called. */
    /** Nothing is recorded: the user id, user variables and events are dropped. */
    public static void identify(String uid) {
    }

    public static void anonymize() {
    }

    public static void setUserVars(java.util.Map<String, ?> userVars) {
    }

    public static void event(String name, java.util.Map<String, ?> properties) {
    }

    public static void registerStatusListener(FSStatusListener listener) {
    }

    public static void unregisterStatusListener(FSStatusListener listener) {
    }

    /** Null: there is no session. */
    public static String getCurrentSessionURL() {
        return null;
    }

    public static void trackWebView(WebView view) {
    }

    public static void setWebViewClient(WebView view, WebViewClient client) {
        view.setWebViewClient(client);
    }
}
