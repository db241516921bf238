/*
 * Specialises SetPasswordModel for the create-password flow. It forwards every dependency
 * unchanged to the base class, which holds the shared behaviour. It only supplies its own screen
 * title, and ResetPasswordModel differs from it by that title alone.
 */
package com.elterel.unitedrentals.login.setPassword

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.errormapper.RegistrationErrorMapper
import com.elterel.unitedrentals.login.shared.LoginErrorRepository
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationService

open class CreatePasswordModel(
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
     * This context is the base class's member, because the constructor parameter is not stored by
     * this class. The title comes from the create-password string resource.
     */
    override fun getTitleText() =
        context.resources.getString(R.string.registration_reset_password_create_title)
}
