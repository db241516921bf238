/*
 * Serializable map display style for view data, encoded by constant name.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty

import kotlinx.serialization.Serializable

@Serializable
enum class MapType {
    NORMAL, SATELLITE, HYBRID
}
