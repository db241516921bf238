package com.elterel.unitedrentals.smartbriefing.views

/**
 * Default content type for equipment list items: no item has a content type.
 */
internal val SmartBriefingEquipmentsDefaultContentType: (item: Any?) -> Any? = { null }
