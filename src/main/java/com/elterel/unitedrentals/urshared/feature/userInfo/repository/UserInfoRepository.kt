/*
 * Serves the user's UserInfo through an expiring cache. The expiration checker, time provider,
 * cache and logger go straight to ExpiringCacheRepository, which decides when to reuse cached
 * data. The data source and mapper stay here and are used only by getRemote.
 */
package com.elterel.unitedrentals.urshared.feature.userInfo.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.DefaultDataExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.toLoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.feature.userInfo.data.cache.UserInfoCache
import com.elterel.unitedrentals.urshared.feature.userInfo.data.datasource.UserInfoDataSource
import com.elterel.unitedrentals.urshared.feature.userInfo.data.mapper.UserInfoMapper
import com.elterel.unitedrentals.urshared.feature.userInfo.enitity.UserInfo

class UserInfoRepository(
    private val dataSource: UserInfoDataSource,
    private val mapper: UserInfoMapper,
    expirationChecker: DefaultDataExpirationChecker,
    sharedTimeProvider: SharedTimeProvider,
    cache: UserInfoCache,
    sharedLogger: SharedLogger
) : ExpiringCacheRepository<UserInfo>(
    expirationChecker,
    sharedTimeProvider,
    cache,
    sharedLogger
) {

    /**
     * toLoadMode turns the boolean into a load mode, and load in the base class uses it to choose
     * between cached and remote data.
     */
    suspend fun get(loadFreshData: Boolean) =
        load(::getRemote, loadFreshData.toLoadMode())

    /**
     * with makes the Params object the receiver, so that object itself is passed to load and no
     * per-call parameters are built.
     */
    private suspend fun getRemote(): UserInfo = with(UserInfoDataSource.Params) {
        mapper.map(dataSource.load(this))
    }
}
