/*
 * Describes one environment menu entry together with its attached callback.
 */
package com.elterel.unitedrentals.login.enterEmail

data class EnvironmentMenuItem (
    val itemId: Int,
    val order: Int,
    val title: String,
    val isChecked: Boolean,
    val callback: () -> Unit
)
