/*
 * Maps onsite contacts to OnsiteContactPerson entities, capitalizing names, lowercasing email and
 * preferring mobile over phone numbers.
 */
package com.elterel.unitedrentals.data.onsitecontact

import com.elterel.unitedrentals.data.util.capitalizing
import com.elterel.unitedrentals.entities.orders.OnsiteContactPerson
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContact

class OnSiteContactDomainMapper {

    fun map(onsiteContacts: List<OnsiteContact>?): List<OnsiteContactPerson> {
        // A null input list yields an empty list rather than null.
        return onsiteContacts?.map { mapSingleOnSiteContact(it) } ?: emptyList()
    }

    fun mapSingleOnSiteContact(onsiteContact: OnsiteContact): OnsiteContactPerson {
        return OnsiteContactPerson(
            onsiteContact.id.value,
            onsiteContact.firstName.capitalizing(true),
            onsiteContact.lastName.capitalizing(true),
            onsiteContact.mobile.raw.ifEmpty { onsiteContact.phone.raw },
            onsiteContact.email.lowercase(),
            onsiteContact.mobile.formatted.ifEmpty { onsiteContact.phone.formatted }
        )
    }
}
