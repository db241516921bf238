/*
 * Declares accessors for the channel ID, project name, environment and opt-in state.
 */
package com.elterel.unitedrentals.util.analytics

interface AirshipHelper {
    fun getChannelId(): String
    fun getProjectName(): String
    fun getEnvironment(): String
    fun isOptIn(): Boolean
}
