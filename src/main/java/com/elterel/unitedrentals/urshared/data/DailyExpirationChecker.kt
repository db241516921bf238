/*
 * Expiration checker with a fixed 24-hour interval of 86,400,000 milliseconds, measured from the
 * last load.
 */
package com.elterel.unitedrentals.urshared.data

import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider

class DailyExpirationChecker(
    sharedTimeProvider: SharedTimeProvider
) : CustomDataExpirationChecker(sharedTimeProvider, timeInMilliseconds = 24 * 60 * 60 * 1000L)
