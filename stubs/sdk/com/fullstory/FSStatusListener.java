// Stand-in for the FullStory SDK's session-status listener; it records nothing and sends nothing.
package com.fullstory;

public interface FSStatusListener {
    void onSession(FSSessionData sessionData);
}
