/*
 * Specializes InMemoryHashMapCache with OnsiteContactId keys and OnsiteContact values, adding no
 * members of its own.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.data.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryHashMapCache
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContact
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContactId

class OnsiteContactsInMemoryHashMapCache :
    InMemoryHashMapCache<OnsiteContactId, OnsiteContact>()
