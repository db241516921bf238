/*
 * Leave-confirmation dialog view model that uses the base behavior unchanged.
 */
package com.elterel.unitedrentals.login.infoDialog

class CancelActionDialogViewModel(textProvider : CancelActionDialogTextProvider) : InfoDialogViewModel(textProvider)
