/*
 * Declares three parameterless help actions: call, feedback and email.
 */
package com.elterel.unitedrentals.urshared.analytics

interface HelpAnalytics {
    fun call()
    fun feedback()
    fun email()
}
