/*
 * Serializable holder for one settings record. Each field maps to the JSON property of the same
 * name, stays null when that property is absent, and can be assigned only inside the class.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class TotalControlSettingDto {
    @SerialName("id")
    var id: String? = null
        private set

    @SerialName("key")
    var key: String? = null
        private set

    @SerialName("value")
    var value: String? = null
        private set

    @SerialName("lastMaintainedDateTime")
    var lastMaintainedDateTime: String? = null
        private set

    @SerialName("country")
    var country: String? = null
        private set
}
