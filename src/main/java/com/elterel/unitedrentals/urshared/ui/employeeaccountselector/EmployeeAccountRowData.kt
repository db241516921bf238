/*
 * Holds one employee account row as immutable, serializable data: display texts, navigation and
 * favourite URLs, and favourite, selected and divider flags, with the divider shown by default.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This fixed serial name identifies the row type in polymorphic serialization, instead of the
 * fully qualified class name.
 */
@SerialName("EmployeeAccountRowData")
@Serializable
data class EmployeeAccountRowData(
    override val key: String,
    val navigationUrl: String,
    val favouriteUrl: String,
    val accountNumberText: String,
    val accountName: String,
    val accountLocation: String? = null,
    val isFavourite: Boolean = false,
    val isSelected: Boolean = false,
    val showDividerBelow: Boolean = true,
): RowData {
    /**
     * A getter with no backing field, so this constant is left out of the serialized form.
     */
    override val templateId: String
        get() = "employee-account-row"
}
