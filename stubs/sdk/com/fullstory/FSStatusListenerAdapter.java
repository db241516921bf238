// Stand-in for the FullStory SDK's listener base class: every callback does nothing until overridden.
package com.fullstory;

public class FSStatusListenerAdapter implements FSStatusListener {
    @Override
    public void onSession(FSSessionData sessionData) {
    }
}
