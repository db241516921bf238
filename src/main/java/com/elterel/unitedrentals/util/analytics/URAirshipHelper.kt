package com.elterel.unitedrentals.util.analytics

import com.urbanairship.Airship

/**
 * Reads the push SDK's channel, key, environment and opt-in state; before the SDK has taken off
 * there is none of them, so empty texts and false are reported.
 */
class URAirshipHelper : AirshipHelper {

    override fun getChannelId(): String =
        if (Airship.isFlying()) Airship.getChannel().id.orEmpty() else ""

    override fun getProjectName(): String =
        if (Airship.isFlying()) Airship.getAirshipConfigOptions().appKey else ""

    override fun getEnvironment(): String = when {
        !Airship.isFlying() -> ""
        Airship.getAirshipConfigOptions().inProduction -> "production"
        else -> "development"
    }

    override fun isOptIn(): Boolean =
        Airship.isFlying() && Airship.getPush().userNotificationsEnabled
}
