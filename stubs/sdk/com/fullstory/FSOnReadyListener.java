// Stand-in for the FullStory SDK's ready listener; it records nothing and sends nothing.
package com.fullstory;

public interface FSOnReadyListener {
    void onReady(FSSessionData sessionData);
}
