package com.elterel.unitedrentals.main

import android.os.Parcelable

/**
 * Interface used as a parent class for various navigation data objects.
 */
interface NavigationData : Parcelable {
    /**
     * Route of the tab this navigation data should open.
     */
    val tabRoute: String
}
