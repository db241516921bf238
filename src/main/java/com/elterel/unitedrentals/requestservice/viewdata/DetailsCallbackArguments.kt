/*
 * Bundles three no-argument click callbacks so views can receive them as one value.
 */
package com.elterel.unitedrentals.requestservice.viewdata

data class DetailsCallbackArguments(
    val onShareClicked: () -> Unit,
    val onCallBranchClicked: () -> Unit,
    val onCloseClicked: () -> Unit
)
