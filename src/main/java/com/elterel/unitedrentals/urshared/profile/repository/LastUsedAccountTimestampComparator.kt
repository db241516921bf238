package com.elterel.unitedrentals.urshared.profile.repository

import com.elterel.unitedrentals.urshared.profile.data.datasource.local.LastUsedAccountEntity

/**
 * Comparator for [LastUsedAccountEntity] that compares by timestamp in DESC order.
 */
class LastUsedAccountTimestampComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Arguments are swapped so newer timestamps sort first. Any element that is not
        // LastUsedAccountEntity throws ClassCastException.
        return compareValues((o2 as LastUsedAccountEntity).timestamp, (o1 as LastUsedAccountEntity).timestamp)
    }
}
