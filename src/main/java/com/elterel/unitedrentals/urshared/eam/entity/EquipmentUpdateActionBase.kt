/*
 * Root type that holds the account and vendor fields for EquipmentUpdateAction.
 */
package com.elterel.unitedrentals.urshared.eam.entity

abstract class EquipmentUpdateActionBase(
    open val accountId: String,
    open val eamVendor: String
)
