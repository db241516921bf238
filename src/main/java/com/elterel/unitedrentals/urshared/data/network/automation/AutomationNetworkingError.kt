/*
 * Lists the simulated networking failures that automation can switch on.
 */
package com.elterel.unitedrentals.urshared.data.network.automation

enum class AutomationNetworkingError {
    NONE,
    NO_INTERNET,
    SERVER_ERROR
}
