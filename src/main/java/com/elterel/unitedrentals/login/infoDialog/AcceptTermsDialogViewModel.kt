/*
 * Terms dialog view model that uses the InfoDialogViewModel behavior unchanged.
 */
package com.elterel.unitedrentals.login.infoDialog

class AcceptTermsDialogViewModel(textProvider: AcceptTermsDialogTextProvider): InfoDialogViewModel(textProvider)
