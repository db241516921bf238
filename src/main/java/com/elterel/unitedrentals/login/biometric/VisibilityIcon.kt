/*
 * Enumerates three icon states: None, Open and Closed.
 */
package com.elterel.unitedrentals.login.biometric

enum class VisibilityIcon {
    None,
    Open,
    Closed
}
