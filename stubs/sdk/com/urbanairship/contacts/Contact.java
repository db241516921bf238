// Stand-in for the Airship push and analytics SDK, which no registry serves. It records nothing
// and sends nothing.
package com.urbanairship.contacts;

import com.urbanairship.channel.AttributeEditor;
import com.urbanairship.channel.TagGroupsEditor;

public final class Contact {
    public void identify(String externalId) {
    }

    public void reset() {
    }

    public AttributeEditor editAttributes() {
        return new AttributeEditor();
    }

    public TagGroupsEditor editTagGroups() {
        return new TagGroupsEditor();
    }
}
