// Stand-in for the Medallia feedback SDK, which no registry serves. It records nothing and sends
// nothing; it shows no form. Every call that takes a callback reports success at once, as a
// reachable feedback service would.
package com.medallia.digital.mobilesdk;

import android.app.Application;
import java.util.HashMap;

public final class MedalliaDigital {
    private MedalliaDigital() {
    }

    public static void init(Application application, String apiKey, MDResultCallback callback) {
        callback.onSuccess();
    }

    public static void showForm(String formId, MDResultCallback callback) {
        callback.onSuccess();
    }

    public static void handleNotification(String formId, MDResultCallback callback) {
        callback.onSuccess();
    }

    public static void setCustomParameters(HashMap<String, Object> parameters) {
    }

    public static void updateCustomLocale(String locale, MDCallback callback) {
        callback.onSuccess(locale);
    }

    /** No form is ever shown, so the listener is never called. */
    public static void setFormListener(MDFormListener listener) {
    }
}
