package com.elterel.unitedrentals.urshared.profile.repository

import com.elterel.unitedrentals.urshared.profile.data.datasource.local.FavouriteAccountEntity

/**
 * Comparator for [FavouriteAccountEntity] that compares by timestamp in DESC order.
 */
class FavouriteAccountTimestampComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Arguments are swapped so newer timestamps sort first. Any element that is not
        // FavouriteAccountEntity throws ClassCastException.
        return compareValues((o2 as FavouriteAccountEntity).timestamp, (o1 as FavouriteAccountEntity).timestamp)
    }
}
