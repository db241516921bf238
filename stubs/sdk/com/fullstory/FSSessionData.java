// Stand-in for the FullStory SDK's session data; it records nothing and sends nothing. The
// stand-in never starts a session, so no instance is ever handed to the project's listeners.
package com.fullstory;

public final class FSSessionData {
}
