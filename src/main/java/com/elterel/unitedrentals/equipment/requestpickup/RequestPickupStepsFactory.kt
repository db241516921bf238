/*
 * Builds each request-pickup page flow as a Pair. The first value is an IntArray of
 * RequestPickupPage ordinals in the order the pages appear. The second value is the ordinal of the
 * page to open. The values are ordinals, not enum constants, so reordering RequestPickupPage
 * changes every number produced here. Each call allocates a fresh array.
 */
package com.elterel.unitedrentals.equipment.requestpickup

import com.elterel.unitedrentals.equipment.requestpickup.RequestPickupPagerAdapter.RequestPickupPage

class RequestPickupStepsFactory {

    /**
     * Gives the same pages and start page as createStepsForSingleItemOnContractStartsInFuture.
     */
    fun createStepsForSingleItemOnContract() = Pair(
        intArrayOf(
            RequestPickupPage.CHOOSE_DATE.ordinal,
            RequestPickupPage.SUBMIT.ordinal
        ),
        RequestPickupPage.CHOOSE_DATE.ordinal,
    )

    /**
     * For a same-day pickup the date step is dropped, so the flow is only the submit page.
     */
    fun createStepsForSingleItemOnContractPickupToday() = Pair(
        intArrayOf(
            RequestPickupPage.SUBMIT.ordinal
        ),
        RequestPickupPage.SUBMIT.ordinal,
    )

    fun createStepsForSingleItemOnContractStartsInFuture() = Pair(
        intArrayOf(
            RequestPickupPage.CHOOSE_DATE.ordinal,
            RequestPickupPage.SUBMIT.ordinal
        ),
        RequestPickupPage.CHOOSE_DATE.ordinal,
    )

    fun createStepsForMultipleItemsOnContract() = Pair(
        intArrayOf(
            RequestPickupPage.CHOOSE_ITEM.ordinal,
            RequestPickupPage.SUBMIT_MULTIPLE_ITEMS.ordinal,
        ),
        RequestPickupPage.CHOOSE_ITEM.ordinal,
    )

    /**
     * Gives the same content as
     * createStepsForMultipleItemsOnContractWhenSingleItemSelectedStartsInFuture.
     */
    fun createStepsForMultipleItemOnContractWhenSingleItemSelected() = Pair(
        intArrayOf(
            RequestPickupPage.CHOOSE_ITEM.ordinal,
            RequestPickupPage.CHOOSE_DATE.ordinal,
            RequestPickupPage.SUBMIT.ordinal,
        ),
        RequestPickupPage.CHOOSE_ITEM.ordinal,
    )

    fun createStepsForMultipleItemsOnContractWhenSingleItemSelectedStartsInFuture() = Pair(
        intArrayOf(
            RequestPickupPage.CHOOSE_ITEM.ordinal,
            RequestPickupPage.CHOOSE_DATE.ordinal,
            RequestPickupPage.SUBMIT.ordinal,
        ),
        RequestPickupPage.CHOOSE_ITEM.ordinal,
    )

    /**
     * The start value is an ordinal, not a position in the array. SUBMIT is the second entry, at
     * index 1, yet the flow opens on it rather than on CHOOSE_ITEM.
     */
    fun createStepsForMultiWithSingleSelectedPickupTodayView() = Pair(
        intArrayOf(
            RequestPickupPage.CHOOSE_ITEM.ordinal,
            RequestPickupPage.SUBMIT.ordinal
        ),
        RequestPickupPage.SUBMIT.ordinal
    )

    /**
     * Used by RequestPickupStepsChecker for every single-item case when rates may not be shown.
     */
    fun createStepsForSingleItemOnContractNoDisplayRatesPermission() = Pair(
        intArrayOf(
            RequestPickupPage.SUBMIT_MULTIPLE_ITEMS.ordinal,
        ),
        RequestPickupPage.SUBMIT_MULTIPLE_ITEMS.ordinal,
    )

    fun createStepsForMultipleItemsOnContractNoDisplayRatesPermission() = Pair(
        intArrayOf(
            RequestPickupPage.CHOOSE_ITEM.ordinal,
            RequestPickupPage.SUBMIT_MULTIPLE_ITEMS.ordinal,
        ),
        RequestPickupPage.CHOOSE_ITEM.ordinal,
    )
}
