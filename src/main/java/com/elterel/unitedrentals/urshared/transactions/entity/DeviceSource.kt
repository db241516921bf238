/*
 * Two-value device source tag, held by EquipmentDetails as an optional field that defaults to
 * null.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

enum class DeviceSource { DSE, OTHER }
