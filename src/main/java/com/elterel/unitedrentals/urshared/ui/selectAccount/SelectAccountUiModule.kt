/*
 * Registers the select-account screen's three singletons with Koin: the loader combines the
 * provider and freshness checker declared here with a logger.
 */
package com.elterel.unitedrentals.urshared.ui.selectAccount

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import org.koin.dsl.module

/**
 * Passing false as createdAtStart means Koin builds each single lazily, on its first request.
 */
val selectAccountUiModule = module(false) {

    // Koin resolves get() only when this single is first built, so the provider and checker can be
    // declared after it.
    single {
        SelectAccountLoader(
            provider = get<AccountViewDataProvider>(),
            checker = get<AccountsFreshnessChecker>(),
            sharedLogger = get<SharedLogger>()
        )
    }

    single {
        AccountViewDataProvider(
            accountsService = get<AccountsService>()
        )
    }

    single {
        AccountsFreshnessChecker(
            userInfoRepository = get<UserInfoRepository>()
        )
    }
}
