/*
 * Sorts telematics list items ascending by order, comparing with compareValues so the result never
 * depends on integer subtraction.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.views

import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.TelematicsListItem
import kotlin.comparisons.compareValues

class TelematicsScreenSortedComparator : Comparator<TelematicsListItem> {
    override fun compare(o1: TelematicsListItem, o2: TelematicsListItem): Int {
        // Equal order values compare as zero, leaving their relative placement to the sorting
        // routine.
        return compareValues(o1.order, o2.order)
    }
}
