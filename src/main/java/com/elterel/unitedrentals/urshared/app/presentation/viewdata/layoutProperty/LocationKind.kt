/*
 * Serializable category of a map location, encoded by constant name.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty

import kotlinx.serialization.Serializable

@Serializable
enum class LocationKind {
    BRANCH, EQUIPMENT, JOBSITE
}
