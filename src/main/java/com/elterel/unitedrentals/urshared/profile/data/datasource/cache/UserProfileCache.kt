/*
 * Specializes the generic InMemoryCache with UserProfile as its type parameter, giving profiles
 * their own cache type.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile

class UserProfileCache : InMemoryCache<UserProfile>()
