/*
 * Registers with Koin how to build the app-data download use cases and the provider that depends
 * on them. Each get() is resolved by the constructor parameter's type from the Koin graph, so the
 * two use cases defined here can satisfy DownloadAppDataUseCase, which in turn satisfies
 * AppDataProvider.
 */
package com.elterel.unitedrentals.urshared.app.di

import com.elterel.unitedrentals.urshared.app.usecase.AppDataProvider
import com.elterel.unitedrentals.urshared.app.usecase.DownloadAppDataUseCase
import com.elterel.unitedrentals.urshared.eam.usecase.GetEamDataUseCase
import com.elterel.unitedrentals.urshared.invoices.usecase.GetPaymentMethodsUseCase
import org.koin.dsl.module

val downloadAppDataModule = module {
    factory {
        GetPaymentMethodsUseCase(
            creditCardService = get(),
            achService = get(),
            permissionsService = get()
        )
    }
    factory {
        GetEamDataUseCase(
            eamService = get(),
            permissionsService = get()
        )
    }
    factory {
        DownloadAppDataUseCase(
            userInfoRepository = get(),
            transactionsService = get(),
            invoiceService = get(),
            getPaymentMethodsUseCase = get(),
            getEamDataUseCase = get()
        )
    }
    // single keeps one AppDataProvider for the whole Koin context, while the factory entries above
    // build a fresh use case on every lookup.
    single {
        AppDataProvider(
            sharedLogger = get(),
            accountChangeNotifier = get(),
            transactionInvalidationNotifier = get(),
            downloadAppDataUseCase = get()
        )
    }
}
