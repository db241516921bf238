/*
 * Kinds of filter pill; removeFilter handles each in its own branch.
 */
package com.elterel.unitedrentals.invoices.filters

enum class InvoiceFilterType {
    Status,
    Types,
    Date,
    MinBalance,
    MaxBalance,
    Jobsite,
    Po,
    OrderedBy
}
