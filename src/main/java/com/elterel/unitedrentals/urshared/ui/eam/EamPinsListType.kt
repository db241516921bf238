/*
 * Enumerates the two pin list kinds: active and disabled.
 */
package com.elterel.unitedrentals.urshared.ui.eam

enum class EamPinsListType {
    ACTIVE,
    DISABLED
}
