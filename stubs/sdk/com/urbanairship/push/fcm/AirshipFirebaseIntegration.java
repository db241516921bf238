// Stand-in for the Airship push and analytics SDK, which no registry serves. It records nothing
// and sends nothing. Messages and tokens handed on from Firebase Messaging are dropped.
package com.urbanairship.push.fcm;

import android.content.Context;
import com.google.firebase.messaging.RemoteMessage;

public final class AirshipFirebaseIntegration {
    private AirshipFirebaseIntegration() {
    }

    public static void processMessageSync(Context context, RemoteMessage message) {
    }

    public static void processNewToken(Context context, String token) {
    }
}
