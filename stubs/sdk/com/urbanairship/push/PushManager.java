// Stand-in for the Airship SDK's push manager (see Airship.java): user notifications stay off.
package com.urbanairship.push;

public final class PushManager {
    public boolean getUserNotificationsEnabled() {
        return false;
    }
}
