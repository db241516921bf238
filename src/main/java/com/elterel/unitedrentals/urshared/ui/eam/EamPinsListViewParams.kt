/*
 * Bundles the options that configure a pins list view into one immutable ViewParams value.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.ui.da.ViewParams

data class EamPinsListViewParams(
    val listType: EamPinsListType,
    val isEquipmentPath: Boolean,
    val searchQuery: String,
    val isInactiveListAvailable: Boolean,
    val eamEnabled: Boolean,
    val showManageButton: Boolean,
) : ViewParams
