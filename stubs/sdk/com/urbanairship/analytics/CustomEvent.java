// Stand-in for the Airship push and analytics SDK, which no registry serves. It records nothing
// and sends nothing. track() sends nothing.
package com.urbanairship.analytics;

public final class CustomEvent {
    private CustomEvent() {
    }

    public static Builder newBuilder(String eventName) {
        return new Builder();
    }

    public void track() {
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder addProperty(String name, String value) {
            return this;
        }

        public CustomEvent build() {
            return new CustomEvent();
        }
    }
}
