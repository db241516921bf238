// Stand-in for the Airship push and analytics SDK, which no registry serves. It records nothing
// and sends nothing. apply() keeps nothing.
package com.urbanairship.channel;

public final class TagGroupsEditor {
    public TagGroupsEditor addTag(String group, String tag) {
        return this;
    }

    public TagGroupsEditor removeTag(String group, String tag) {
        return this;
    }

    public void apply() {
    }
}
