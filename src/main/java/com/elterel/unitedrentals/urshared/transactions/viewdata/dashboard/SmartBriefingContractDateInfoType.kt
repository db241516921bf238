/*
 * Lists the kinds of contract date status a briefing can show.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

enum class SmartBriefingContractDateInfoType {
    DUE_TODAY,
    PAST_DUE,
    DUE_IN,
    RESERVED_FOR_BRANCH_PICKUP
}
