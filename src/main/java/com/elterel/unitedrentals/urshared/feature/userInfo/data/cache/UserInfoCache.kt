/*
 * Specializes InMemoryCache for UserInfo, adding no members or behaviour of its own.
 */
package com.elterel.unitedrentals.urshared.feature.userInfo.data.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache
import com.elterel.unitedrentals.urshared.feature.userInfo.enitity.UserInfo

class UserInfoCache : InMemoryCache<UserInfo>()
