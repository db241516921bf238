/*
 * A closed set of deep-link actions: opening map directions or dialing a phone number.
 */
package com.elterel.unitedrentals.ui.shared

sealed class DeepLinkAction {
    data class OpenDirections(val latitude: String, val longitude: String, val address: String) : DeepLinkAction()
    data class DialPhone(val phoneNumber: String) : DeepLinkAction()
}
