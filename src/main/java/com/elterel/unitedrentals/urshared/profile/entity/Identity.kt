/*
 * Wraps a login identifier as either an email or a profile id, with value holding its sanitised
 * text. The top-level fromString picks the subtype by looking for an at sign, while each subtype's
 * own fromString builds that subtype without checking.
 */
package com.elterel.unitedrentals.urshared.profile.entity

import com.elterel.unitedrentals.urshared.data.sanitaizer.sanitise
import com.elterel.unitedrentals.urshared.feature.registration.entity.Email
import com.elterel.unitedrentals.urshared.profile.data.datasource.entity.ProfileId

sealed class Identity(val value: String) {

    data class EmailIdentity(val email: Email): Identity(email.value.sanitise()){
        companion object {
            fun fromString(value: String): EmailIdentity = EmailIdentity(Email(value))
        }
    }

    data class ProfileIdentity(val id: ProfileId): Identity(id.value.sanitise()) {
        companion object {
            fun fromString(value: String): ProfileIdentity = ProfileIdentity(ProfileId(value))
        }
    }

    companion object {
        fun fromString(value: String): Identity {
            if (value.contains("@")) {
                // Here the text is sanitised before Email is built, and sanitised again when the
                // constructor passes email.value to Identity.
                return EmailIdentity(Email(value.sanitise()))
            }
            return ProfileIdentity(ProfileId(value))
        }
    }
}
