/*
 * Enumerates two telematics alert date kinds, Create and LastRead, in that ordinal order.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

enum class TelematicsAlertDateType {
    Create,
    LastRead
}
