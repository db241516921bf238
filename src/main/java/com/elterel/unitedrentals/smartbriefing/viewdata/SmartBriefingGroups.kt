/*
 * Holds all the lists a smart briefing view draws from in one immutable value: five equipment
 * groupings that share one element type, invoice aging groups, invoices and equipment missing a
 * purchase order, and ACH and credit card payment methods.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

import com.elterel.unitedrentals.urshared.invoices.entity.ach.Ach
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCard

/**
 * Every list defaults to empty, so a caller can fill in only the groups it has and the rest are
 * never null.
 */
data class SmartBriefingGroups(
    val contractGroups: List<SmartBriefingEquipmentGroup> = emptyList(),
    val jobsiteGroups: List<SmartBriefingEquipmentGroup> = emptyList(),
    val nameGroups: List<SmartBriefingEquipmentGroup> = emptyList(),
    val purchaseOrderGroups: List<SmartBriefingEquipmentGroup> = emptyList(),
    val catClassGroups: List<SmartBriefingEquipmentGroup> = emptyList(),
    val invoiceAgingGroups: List<SmartBriefingInvoiceAgingGroup> = emptyList(),
    val missingPoInvoices: List<SmartBriefingMissingPoInvoice> = emptyList(),
    val missingPoEquipment: List<SmartBriefingMissingPoEquipment> = emptyList(),
    val achPaymentMethods: List<Ach> = emptyList(),
    val creditCardPaymentMethods: List<CreditCard> = emptyList()
)
