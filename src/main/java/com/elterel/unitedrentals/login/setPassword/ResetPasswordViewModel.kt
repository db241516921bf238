/*
 * Wires the reset-password screen onto SetPasswordViewModel, forwarding a ResetPasswordModel and
 * the shared collaborators untouched. The model type gives this screen the reset title rather than
 * the create-password one.
 */
package com.elterel.unitedrentals.login.setPassword

import com.elterel.unitedrentals.login.enterPassword.EnterPasswordModel
import com.elterel.unitedrentals.login.shared.AcceptTermsModel
import com.elterel.unitedrentals.login.shared.SignInNavigator
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager

class ResetPasswordViewModel(
    model: ResetPasswordModel,
    enterPasswordModel: EnterPasswordModel,
    acceptTermsModel: AcceptTermsModel,
    signInNavigator: SignInNavigator,
    regionConfigurationManager: RegionConfigurationManager
) : SetPasswordViewModel(
    model,
    enterPasswordModel,
    acceptTermsModel,
    signInNavigator,
    regionConfigurationManager
)
