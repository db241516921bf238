// Stand-in for the Airship SDK's channel (see Airship.java): no channel is ever registered.
package com.urbanairship.channel;

public final class AirshipChannel {
    public String getId() {
        return null;
    }
}
