/*
 * Koin module that binds the core interactor interfaces to their implementations, each built from
 * repositories and services resolved with get().
 */
package com.elterel.unitedrentals.core

import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractorImpl
import com.elterel.unitedrentals.core.usecases.auth.AuthInteractor
import com.elterel.unitedrentals.core.usecases.auth.AuthInteractorImpl
import com.elterel.unitedrentals.core.usecases.environment.EnvironmentInteractor
import com.elterel.unitedrentals.core.usecases.environment.EnvironmentInteractorImpl
import com.elterel.unitedrentals.core.usecases.messages.MessageInteractor
import com.elterel.unitedrentals.core.usecases.messages.MessageInteractorImpl
import org.koin.dsl.module

val coreModule = module {
    // single keeps one AuthInteractorImpl for the container's lifetime, so every injection shares
    // it.
    single<AuthInteractor> {
        AuthInteractorImpl(
            authRepository = get(),
            paymentMethodBus = get(),
            profileAuthService = get()
        )
    }

    // factory builds a new interactor on each injection request.
    factory<EnvironmentInteractor> { EnvironmentInteractorImpl(environmentRepository = get()) }
    factory<MessageInteractor> { MessageInteractorImpl(messageRepository = get()) }
    factory<AccountInteractor> { AccountInteractorImpl(accountRepository = get()) }
}
