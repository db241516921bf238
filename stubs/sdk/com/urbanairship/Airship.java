// Stand-in for the Airship push and analytics SDK, which no registry serves. It records nothing
// and sends nothing. Airship never takes off here, so isFlying() is false and the
// project's Airship calls return before they reach the contact.
package com.urbanairship;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.contacts.Contact;
import com.urbanairship.push.PushManager;

public final class Airship {
    private static final Contact CONTACT = new Contact();
    private static final AirshipChannel CHANNEL = new AirshipChannel();
    private static final PushManager PUSH = new PushManager();
    private static final AirshipConfigOptions CONFIG_OPTIONS = new AirshipConfigOptions();

    private Airship() {
    }

    public static boolean isFlying() {
        return false;
    }

    public static Contact getContact() {
        return CONTACT;
    }

    // No channel is ever created, so its id stays null.
    public static AirshipChannel getChannel() {
        return CHANNEL;
    }

    // Notifications are never enabled for a push SDK that has not taken off.
    public static PushManager getPush() {
        return PUSH;
    }

    // Empty options: no take-off gave the SDK a key.
    public static AirshipConfigOptions getAirshipConfigOptions() {
        return CONFIG_OPTIONS;
    }
}
