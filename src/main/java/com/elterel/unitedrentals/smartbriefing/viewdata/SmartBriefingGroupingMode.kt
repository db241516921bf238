/*
 * Ways to group equipment, where each mode can name its group kind in singular or plural form for
 * a given count.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

enum class SmartBriefingGroupingMode {
    CONTRACT,
    JOBSITE,
    NAME,
    PURCHASE_ORDER,
    CAT_CLASS
    ;

    /**
     * Only a count of exactly 1 is singular, so 0 and negative counts give the plural, for example
     * "contracts".
     */
    fun groupLabel(count: Int): String = when (this) {
        CONTRACT -> if (count == 1) "contract" else "contracts"
        JOBSITE -> if (count == 1) "jobsite" else "jobsites"
        NAME -> if (count == 1) "name" else "names"
        PURCHASE_ORDER -> if (count == 1) "purchase order" else "purchase orders"
        CAT_CLASS -> if (count == 1) "cat class" else "cat classes"
    }
}
