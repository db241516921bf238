/*
 * Converts permission codes to URPermission values and back. Each known code is checked once, in a
 * fixed order, so the output follows that order rather than the order of the input. LightControl
 * and RestrictedAccess work the other way round from the rest: in mapFromPermission their codes
 * are emitted only when the permission is missing.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.mapper

import com.elterel.unitedrentals.urshared.profile.entity.URPermission

class UrPermissionMapper {
    /**
     * Unknown codes are ignored, and a repeated code adds nothing extra. An empty input still
     * yields LightControl and RestrictedAccess.
     */
    fun mapToPermission(permissions: List<String>): List<URPermission> {
        val list = mutableListOf<URPermission>()

        if (permissions.contains("IN")) list.add(URPermission.ViewInvoices)
        if (permissions.contains("VP")) list.add(URPermission.ViewPDF)
        if (permissions.contains("CC")) list.add(URPermission.PayCreditCardInvoice)
        if (permissions.contains("AH")) list.add(URPermission.PayAchInvoice)
        if (permissions.contains("PO")) list.add(URPermission.EditPO)
        if (permissions.contains("CO")) list.add(URPermission.RequestPickup)
        if (permissions.contains("DR")) list.add(URPermission.DisplayRates)
        if (permissions.contains("ER")) list.add(URPermission.ExtendRental)
        if (permissions.contains("EM")) list.add(URPermission.Eam)
        if (permissions.contains("CA")) list.add(URPermission.AccountingCodes)
        // "LC" and "DT" are granted when their code is absent
        if (!permissions.contains("LC")) list.add(URPermission.LightControl)
        if (permissions.contains("SR")) list.add(URPermission.ServiceRequest)
        if (permissions.contains("OD")) list.add(URPermission.EquipOnDemand)
        if (!permissions.contains("DT")) list.add(URPermission.RestrictedAccess)

        // Returns a read-only list built from the mutable one, so callers get no handle to the
        // builder.
        return list.toList()
    }

    /**
     * Reverses mapToPermission for the known values. An empty list yields LC and DT, while a list
     * holding only LightControl and RestrictedAccess yields an empty list.
     */
    fun mapFromPermission(permissions: List<URPermission>): List<String> {
        val list = mutableListOf<String>()

        if (permissions.contains(URPermission.ViewInvoices)) list.add("IN")
        if (permissions.contains(URPermission.ViewPDF)) list.add("VP")
        if (permissions.contains(URPermission.PayCreditCardInvoice)) list.add("CC")
        if (permissions.contains(URPermission.PayAchInvoice)) list.add("AH")
        if (permissions.contains(URPermission.EditPO)) list.add("PO")
        if (permissions.contains(URPermission.RequestPickup)) list.add("CO")
        if (permissions.contains(URPermission.DisplayRates)) list.add("DR")
        if (permissions.contains(URPermission.ExtendRental)) list.add("ER")
        if (permissions.contains(URPermission.Eam)) list.add("EM")
        if (permissions.contains(URPermission.AccountingCodes)) list.add("CA")
        // Mirrors the inverted rule in mapToPermission, so a round trip of known codes keeps LC
        // and DT in the same state.
        if ((!permissions.contains(URPermission.LightControl))) list.add("LC")
        if (permissions.contains(URPermission.ServiceRequest)) list.add("SR")
        if (permissions.contains(URPermission.EquipOnDemand)) list.add("OD")
        if ((!permissions.contains(URPermission.RestrictedAccess))) list.add("DT")

        return list.toList()
    }
}
