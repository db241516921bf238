package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceJobsiteFilterValue
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter

// -- Mapping --

/**
 * Projects the domain jobsite filter value onto the shared ItemsFilter UI type.
 * An empty jobsite name falls back to [unknown].
 */
internal fun InvoiceJobsiteFilterValue.toItemsFilter(idText: String, unknown: String): ItemsFilter =
    ItemsFilter(
        jobsite.id,
        "$idText: ${jobsite.id}",
        jobsite.name.ifEmpty { unknown },
        count,
        jobsite.address.getTwoLineComposite(),
        sources,
    )
