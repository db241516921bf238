/*
 * Collects pickup address and contact details in mutable fields; name and address2 default to
 * empty strings, so callers may leave them out.
 */
package com.elterel.unitedrentals.entities.contracts

data class PickupInfo (var address1 : String,
                       var city : String,
                       var state : String,
                       var zip : String,
                       var contact : String,
                       var phone : String,
                       var name : String = "",
                       var address2 : String = "")
