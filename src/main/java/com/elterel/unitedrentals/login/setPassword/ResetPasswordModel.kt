/*
 * Specialises SetPasswordModel for the reset-password flow. It passes every dependency unchanged
 * to the base class and overrides only the screen title.
 */
package com.elterel.unitedrentals.login.setPassword

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.errormapper.RegistrationErrorMapper
import com.elterel.unitedrentals.login.shared.LoginErrorRepository
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationService

open class ResetPasswordModel(
    schedulersProvider: SchedulersProvider,
    validator: PasswordValidator,
    context: Context,
    localStore: LocalStore,
    registrationService: RegistrationService,
    loginErrorRepository: LoginErrorRepository,
    errorMapper: RegistrationErrorMapper
) : SetPasswordModel(
    schedulersProvider,
    validator,
    context,
    localStore,
    registrationService,
    loginErrorRepository,
    errorMapper
) {

    /**
     * This context is the base class's member, since this class stores no constructor parameter.
     * Only the string resource differs from CreatePasswordModel's title.
     */
    override fun getTitleText() =
        context.resources.getString(R.string.registration_reset_password_title)
}
