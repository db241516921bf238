/*
 * Chooses which request-pickup page flow to show, picking between factory-built flows based on
 * whether the user is allowed to see rates. Each public getter passes a factory method reference
 * to one of two private helpers. If the display-rates permission is granted, the helper calls that
 * method; if not, it returns a fixed fallback flow. Every result is a Pair of page ordinals in
 * display order and the ordinal of the page to open first.
 */
package com.elterel.unitedrentals.equipment.requestpickup

import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.entities.permission.UserPermissionCheckerResult

class RequestPickupStepsChecker(
    private val factory: RequestPickupStepsFactory,
    private val permissionChecker: UserPermissionChecker,
) {

    /**
     * A getter with no backing field, so the permission checker is asked again on every access.
     */
    private val hasDisplayRatesPermission
        get() = permissionChecker.getDisplayRatesPermissionResult() is UserPermissionCheckerResult.UserPermissionGranted

    fun getStepsForSingleItemOnContract() =
        checkDisplayRatesPermissionSingleItem(factory::createStepsForSingleItemOnContract)

    fun getStepsForSingleItemOnContractPickupToday() =
        checkDisplayRatesPermissionSingleItem(factory::createStepsForSingleItemOnContractPickupToday)

    fun getStepsForSingleItemOnContractStartsInFuture() =
        checkDisplayRatesPermissionSingleItem(factory::createStepsForSingleItemOnContractStartsInFuture)

    /**
     * There is no permission check here because this flow is identical to the multiple-item
     * no-permission fallback, so the result does not depend on rates access.
     */
    fun getStepsForMultipleItemsOnContract() = factory.createStepsForMultipleItemsOnContract()

    fun getStepsForMultipleItemsOnContractWhenSingleItemSelected() =
        checkDisplayRatesPermissionMultipleItems(factory::createStepsForMultipleItemOnContractWhenSingleItemSelected)

    fun getStepsForMultipleItemsOnContractSingleItemSelectedStartsInFuture() =
        checkDisplayRatesPermissionMultipleItems(factory::createStepsForMultipleItemsOnContractWhenSingleItemSelectedStartsInFuture)

    fun getStepsForMultipleItemsOnContractSingleItemSelectedPickupToday() =
        checkDisplayRatesPermissionMultipleItems(factory::createStepsForMultiWithSingleSelectedPickupTodayView)

    /**
     * Without permission, every single-item variant collapses to the one-page
     * SUBMIT_MULTIPLE_ITEMS flow, whatever date case was asked for.
     */
    private fun checkDisplayRatesPermissionSingleItem(
        createStepsMethod: () -> Pair<IntArray, Int>,
    ) =
        if (hasDisplayRatesPermission) createStepsMethod.invoke() else factory.createStepsForSingleItemOnContractNoDisplayRatesPermission()

    /**
     * Without permission, every multiple-item variant falls back to CHOOSE_ITEM followed by
     * SUBMIT_MULTIPLE_ITEMS, starting on CHOOSE_ITEM.
     */
    private fun checkDisplayRatesPermissionMultipleItems(
        createStepsMethod: () -> Pair<IntArray, Int>,
    ) =
        if (hasDisplayRatesPermission) createStepsMethod.invoke() else factory.createStepsForMultipleItemsOnContractNoDisplayRatesPermission()
}
