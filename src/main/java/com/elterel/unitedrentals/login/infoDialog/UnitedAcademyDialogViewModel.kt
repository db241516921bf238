/*
 * United Academy dialog view model that uses the base behavior unchanged.
 */
package com.elterel.unitedrentals.login.infoDialog

class UnitedAcademyDialogViewModel(textProvider: UnitedAcademyDialogTextProvider) :
    InfoDialogViewModel(textProvider)
