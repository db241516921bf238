// Stand-in for the Airship push and analytics SDK, which no registry serves. It records nothing
// and sends nothing. Airship never takes off here, so isFlying() is false and the
// project's Airship calls return before they reach the contact.
package com.urbanairship;

import com.urbanairship.contacts.Contact;

public final class Airship {
    private static final Contact CONTACT = new Contact();

    private Airship() {
    }

    public static boolean isFlying() {
        return false;
    }

    public static Contact getContact() {
        return CONTACT;
    }
}
