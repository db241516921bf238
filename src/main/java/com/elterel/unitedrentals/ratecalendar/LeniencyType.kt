/*
 * Labels a rate-calendar day's leniency role; RateCalendarListItem defaults to NORMAL and checks
 * START_LENIENCY and END_LENIENCY.
 */
package com.elterel.unitedrentals.ratecalendar

enum class LeniencyType {
    NORMAL,
    SINGLE_LENIENCY,
    START_LENIENCY,
    MIDDLE_LENIENCY,
    END_LENIENCY,
    NONE
}
