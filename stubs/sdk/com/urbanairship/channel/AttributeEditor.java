// Stand-in for the Airship push and analytics SDK, which no registry serves. It records nothing
// and sends nothing. apply() keeps nothing.
package com.urbanairship.channel;

public final class AttributeEditor {
    public AttributeEditor setAttribute(String key, String value) {
        return this;
    }

    public AttributeEditor setAttribute(String key, int value) {
        return this;
    }

    public void apply() {
    }
}
