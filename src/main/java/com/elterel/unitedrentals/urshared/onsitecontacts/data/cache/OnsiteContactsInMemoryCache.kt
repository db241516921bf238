/*
 * Specializes InMemoryCache with a HashMap of onsite contacts keyed by OnsiteContactId as its type
 * argument, adding no members.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.data.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContact
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContactId

class OnsiteContactsInMemoryCache : InMemoryCache<HashMap<OnsiteContactId, OnsiteContact>>()
