/*
 * Registers the user-info feature's singletons in Koin: the user-info data source, an empty
 * UserInfoCache, and two mappers that chain into the permission mapper. The data source takes its
 * network client, JSON decoder, endpoint provider, logger, DTO validator and error mapping from
 * definitions in other loaded modules.
 */
package com.elterel.unitedrentals.urshared.feature.userInfo.di

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.feature.userInfo.data.cache.UserInfoCache
import com.elterel.unitedrentals.urshared.feature.userInfo.data.datasource.UserInfoDataSource
import com.elterel.unitedrentals.urshared.feature.userInfo.data.mapper.UserInfoAccountsMapper
import com.elterel.unitedrentals.urshared.feature.userInfo.data.mapper.UserInfoMapper
import com.elterel.unitedrentals.urshared.profile.data.datasource.mapper.UrPermissionMapper
import org.koin.dsl.module

val userInfoModule = module {
    // Koin builds this once per container on first request, so every consumer shares one data
    // source.
    single {
        UserInfoDataSource(
            get<MobileClient>(),
            get<JsonSharedDecoder>(),
            get<EndpointProviderFacade>(),
            get<SharedLogger>(),
            get<DalDtoValidator>(),
            get<DalErrorMapper>(),
            get<DalErrorMessageFactory>()
        )
    }
    single { UserInfoCache() }
    // Declaring this before UserInfoAccountsMapper is fine: Koin runs get() when the single is
    // first created, not when the module is built.
    single { UserInfoMapper(get<UserInfoAccountsMapper>()) }
    single { UserInfoAccountsMapper(get<UrPermissionMapper>()) }
}
