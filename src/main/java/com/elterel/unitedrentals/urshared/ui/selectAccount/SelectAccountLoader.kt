/*
 * Connects the account provider to the generic loaders. A Loader reads the list in cache mode or
 * remote mode and picks the cache when the freshness checker allows it. A ContinuousLoader wraps
 * that Loader with the same checker and logger to expose flows of results.
 */
package com.elterel.unitedrentals.urshared.ui.selectAccount

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.loader.ContinuousLoader
import com.elterel.unitedrentals.urshared.data.loader.Loader
import com.elterel.unitedrentals.urshared.data.loader.LoaderResult

import kotlinx.coroutines.flow.Flow

class SelectAccountLoader(
    private val provider: AccountViewDataProvider,
    private val checker: AccountsFreshnessChecker,
    private val sharedLogger: SharedLogger
) {
    /**
     * Lazy, so the Loader is built on first use; continuousLoader needs it when it is itself
     * created.
     */
    private val loader: Loader<List<AccountViewData>> by lazy {
        Loader(
            cacheLoad = { provider.provide(AccountViewDataProvider.Params(LoadMode.CACHE)) },
            remoteLoad = { provider.provide(AccountViewDataProvider.Params(LoadMode.REMOTE)) },
            shouldUseLocalCache = { checker.canUseCache() },
            logger = sharedLogger
        )
    }

    private val continuousLoader: ContinuousLoader<List<AccountViewData>> by lazy {
        ContinuousLoader(
            loader = loader,
            checker = checker,
            logger = sharedLogger
        )
    }

    fun subscribe(): Flow<LoaderResult<List<AccountViewData>>> = continuousLoader.subscribe()

    fun subscribeRemoteOnly(): Flow<LoaderResult<List<AccountViewData>>> = continuousLoader.subscribeRemoteOnly()
}
