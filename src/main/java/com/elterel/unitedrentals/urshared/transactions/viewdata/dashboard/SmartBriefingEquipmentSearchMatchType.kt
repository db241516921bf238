/*
 * Three constants naming which kind of value a search matched.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

enum class SmartBriefingEquipmentSearchMatchType {
    ADDRESS,
    JOBSITE,
    ORDERED_BY;
}
