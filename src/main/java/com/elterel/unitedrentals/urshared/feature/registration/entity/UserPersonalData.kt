/*
 * Contact fields that can return a sanitised copy of themselves through DataSanitiser.
 */
package com.elterel.unitedrentals.urshared.feature.registration.entity

import com.elterel.unitedrentals.urshared.data.sanitaizer.DataSanitiser
import com.elterel.unitedrentals.urshared.data.sanitaizer.sanitise

data class UserPersonalData(
    val email: String,
    val landlinePhone: String?,
    val lastName: String,
    val mobilePhone: String?,
    val firstName: String
) : DataSanitiser<UserPersonalData> {
    /**
     * Returns a new instance with each field run through sanitise; null phones stay null via the
     * safe calls.
     */
    override fun sanitise(): UserPersonalData = UserPersonalData(
        firstName = firstName.sanitise(),
        lastName = lastName.sanitise(),
        email = email.sanitise(),
        mobilePhone = mobilePhone?.sanitise(),
        landlinePhone = landlinePhone?.sanitise()
    )
}
