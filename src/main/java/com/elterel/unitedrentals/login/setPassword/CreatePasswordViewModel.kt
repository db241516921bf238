/*
 * Binds the create-password screen to SetPasswordViewModel by passing a CreatePasswordModel and
 * the shared sign-in collaborators straight through. Requiring CreatePasswordModel, not any
 * SetPasswordModel, ties this screen to the create-password title.
 */
package com.elterel.unitedrentals.login.setPassword

import com.elterel.unitedrentals.login.enterPassword.EnterPasswordModel
import com.elterel.unitedrentals.login.shared.AcceptTermsModel
import com.elterel.unitedrentals.login.shared.SignInNavigator
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager

class CreatePasswordViewModel(
    model: CreatePasswordModel,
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
