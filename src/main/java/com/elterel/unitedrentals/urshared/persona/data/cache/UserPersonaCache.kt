/*
 * Keeps user personas in memory, taking all behavior from the generic InMemoryCache.
 */
package com.elterel.unitedrentals.urshared.persona.data.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache
import com.elterel.unitedrentals.urshared.persona.entity.UserPersona

class UserPersonaCache : InMemoryCache<UserPersona>()
