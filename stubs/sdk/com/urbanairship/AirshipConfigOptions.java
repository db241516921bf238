// Stand-in for the Airship SDK's configuration (see Airship.java): the options a take-off would
// have been given; here none, so the key is empty and the SDK counts as not in production.
package com.urbanairship;

public final class AirshipConfigOptions {
    public final String appKey = "";
    public final boolean inProduction = false;
}
