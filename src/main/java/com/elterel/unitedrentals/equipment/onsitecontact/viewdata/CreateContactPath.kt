/*
 * Sealed set of singleton cases naming the flow a new contact is created for; onContactAdd
 * receives one.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.viewdata

sealed class CreateContactPath {
    object OnsiteContact : CreateContactPath()
    object ServiceRequestContact : CreateContactPath()
    object PickupRequest : CreateContactPath()
}
