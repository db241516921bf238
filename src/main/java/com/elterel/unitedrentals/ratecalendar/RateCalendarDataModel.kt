/*
 * Declares an empty rate calendar model class with no members.
 */
package com.elterel.unitedrentals.ratecalendar

class RateCalendarDataModel
