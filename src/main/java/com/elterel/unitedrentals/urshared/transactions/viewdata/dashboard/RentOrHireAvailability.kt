/*
 * Three fixed values, RENT, HIRE and NONE, with no attached data or behaviour.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

enum class RentOrHireAvailability {
    RENT,
    HIRE,
    NONE
}
