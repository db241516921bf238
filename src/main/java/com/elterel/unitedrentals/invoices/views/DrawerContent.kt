/*
 * Two options for what a drawer shows: filters or sorting.
 */
package com.elterel.unitedrentals.invoices.views

enum class DrawerContent {
    Filters,
    Sorting
}
