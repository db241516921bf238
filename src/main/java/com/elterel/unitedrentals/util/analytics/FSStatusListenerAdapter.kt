package com.elterel.unitedrentals.util.analytics

import com.fullstory.FSSessionData
import com.fullstory.FSStatusListener

/**
 * A FullStory status listener whose callbacks do nothing; subclasses override the ones they need.
 */
open class FSStatusListenerAdapter : FSStatusListener {

    override fun onSession(sessionData: FSSessionData) {
    }
}
