/*
 * Tracks the current step of the pickup-request flow and works out the next screen and whether
 * going back is allowed from three flags: multiple rentals on the contract, permission, and
 * multiple selection. Callers set the flags through init and setHasMultiSelected, then move with
 * setStep, which refreshes the Compose states for the primary button's label, its enabled flag and
 * the back button. nextStep only computes a screen, so advancing means passing its result back
 * into setStep.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.elterel.unitedrentals.customviews.NavigationButtonsTextProvider
import com.elterel.unitedrentals.entities.contracts.ContractEntity

class RequestPickupNavigationHelper(private val textProvider: NavigationButtonsTextProvider) {
    /**
     * Starts with the next-button label and disabled; every setStep call rewrites both values.
     */
    val currentButton = BottomNavigationButton(mutableStateOf(textProvider.nextButtonText), mutableStateOf(false))
    val prevButtonAvailable: MutableState<Boolean> = mutableStateOf(false)
    var currentStep: RequestPickupNavigationScreen = RequestPickupNavigationScreen.Initial
        private set
    /**
     * Set only by init, from the contract's rental count; a null contract leaves the earlier
     * value.
     */
    private var hasMultiItemsOnContract = false
    private var hasPermissions = false // nav is differnet if they do not have these permissions
    private var hasMultiSelected = false

    val nextStep: RequestPickupNavigationScreen?
        get() {
            // Example: a contract with three rentals and no permission goes from Initial to
            // SelectItem, then, with no multiple selection, straight to Submit, skipping
            // SelectDate.
            return when (currentStep) {
                RequestPickupNavigationScreen.Initial -> {
                    if (hasMultiItemsOnContract) {
                        RequestPickupNavigationScreen.SelectItem
                    } else {
                        if (hasPermissions) {
                            RequestPickupNavigationScreen.SelectDate
                        } else {
                            RequestPickupNavigationScreen.Submit
                        }
                    }
                }

                RequestPickupNavigationScreen.SelectItem -> {
                    // A multiple selection skips SelectDate whatever the permission.
                    if (hasMultiSelected) {
                        RequestPickupNavigationScreen.Submit
                    } else if (hasPermissions) {
                        RequestPickupNavigationScreen.SelectDate
                    } else {
                        RequestPickupNavigationScreen.Submit
                    }
                }

                RequestPickupNavigationScreen.SelectDate -> RequestPickupNavigationScreen.Submit
                RequestPickupNavigationScreen.Submit -> RequestPickupNavigationScreen.Confirmation
                else -> null
            }
        }

    private val isPrevAvailable: Boolean
        get() = when (currentStep) {
            // Back is offered only where an earlier screen can exist; SelectDate is preceded by
            // SelectItem only on multi-rental contracts.
            RequestPickupNavigationScreen.SelectDate -> hasMultiItemsOnContract
            RequestPickupNavigationScreen.Submit -> hasMultiItemsOnContract || hasPermissions
            RequestPickupNavigationScreen.SelectedItems -> true
            else -> false
        }

    fun init(contract: ContractEntity?, permission: Boolean) {
        // Does not refresh prevButtonAvailable, so back availability changes only on the next
        // setStep.
        currentButton.text.value = getNextButtonText(currentStep)

        if (contract != null) {
            hasMultiItemsOnContract = contract.rentals.size > 1
        }

        hasPermissions = permission
    }

    fun setButtonText(value: String) {
        currentButton.text.value = value
    }

    private fun getNextButtonText(page: RequestPickupNavigationScreen): String {
        return when (page) {
            RequestPickupNavigationScreen.Submit -> textProvider.submitButtonText
            RequestPickupNavigationScreen.Confirmation -> textProvider.doneButtonText
            RequestPickupNavigationScreen.SelectedItems -> ""
            else -> textProvider.nextButtonText
        }
    }

    fun setStep(page: RequestPickupNavigationScreen) {
        currentStep = page
        currentButton.text.value = getNextButtonText(page)
        // Enabled only on Confirmation; every other step leaves the button disabled.
        currentButton.isEnabled.value = currentStep == RequestPickupNavigationScreen.Confirmation
        // Read after currentStep is assigned, because isPrevAvailable depends on it.
        prevButtonAvailable.value = isPrevAvailable
    }

    fun setHasMultiSelected(value: Boolean) {
        hasMultiSelected = value
    }
}
