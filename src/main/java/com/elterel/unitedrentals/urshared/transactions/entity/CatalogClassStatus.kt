/*
 * Two lifecycle states a catalog class can be in.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

enum class CatalogClassStatus {
    ACTIVE, DEACTIVATED
}
