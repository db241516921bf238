/*
 * Holds a button's label, primary flag, and optional action or URL.
 */
package com.elterel.unitedrentals.urshared.ui.eam

data class EamStateButton(
    val text: String,
    val primary: Boolean,
    val action: (() -> Unit)? = null,
    val url: String? = null,
)
