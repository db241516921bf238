/*
 * Groups the custom-scheme deep-link patterns for the app's screens, one nested object per screen,
 * and each object exposes a list of NavDeepLink values built with navDeepLink. These lists are
 * handed to navigation destinations as their deep links. When an incoming URI matches a pattern,
 * that destination opens and each {name} placeholder becomes an argument of the same name. That is
 * why placeholder names here must equal the argument names the receiving destination declares.
 */
package com.elterel.unitedrentals.customviews.navigation

import androidx.navigation.navDeepLink

object NavigationDeepLinksPatterns {
    object AccountSelector {
        /**
         * A fixed URI with no placeholders, so it passes no arguments.
         */
        val base = listOf(
            navDeepLink { uriPattern = "unitedrentals://select_account" },
        )
    }

    object Branches {
        val details = listOf(
            navDeepLink { uriPattern = "unitedrentals://branches/{branchId}" },
        )
    }

    object Equipment {
        val equipmentList = listOf(
            navDeepLink { uriPattern = "unitedrentals://transaction" },
            navDeepLink {
                uriPattern =
                    "unitedrentals://transaction?status={status}&hasServiceRequest={hasServiceRequest}&merge={merge}"
            },
        )
    }

    object ExtendEquipment {
        val base = listOf(
            navDeepLink { uriPattern = "unitedrentals://transaction/{contractId}/extend_contract" },
        )
    }

    object Filters {
        /**
         * All six filter patterns share the shape transaction/<filter>/{tabName}. The fixed middle
         * segment selects the filter, and tabName is passed through as the only argument.
         */
        val status = listOf(
            navDeepLink { uriPattern = "unitedrentals://transaction/status_filter/{tabName}" },
        )
        val orderedBy = listOf(
            navDeepLink { uriPattern = "unitedrentals://transaction/ordered_by_filter/{tabName}" },
        )
        val purchaseOrder = listOf(
            navDeepLink { uriPattern = "unitedrentals://transaction/purchase_order_filter/{tabName}" },
        )
        val jobsite = listOf(
            navDeepLink { uriPattern = "unitedrentals://transaction/jobsite_filter/{tabName}" },
        )
        val equipment = listOf(
            navDeepLink { uriPattern = "unitedrentals://transaction/equipment_name_filter/{tabName}" },
        )
        val contract = listOf(
            navDeepLink { uriPattern = "unitedrentals://transaction/contract_id_filter/{tabName}" },
        )
    }

    object Invoices {
        /**
         * The second pattern carries eleven query placeholders for invoice filter values. The bare
         * invoices URI is listed separately as its own pattern.
         */
        val base = listOf(
            navDeepLink { uriPattern = "unitedrentals://invoices" },
            navDeepLink {
                uriPattern =
                    "unitedrentals://invoices?status={status}&from={from}&to={to}&minBalance={minBalance}&maxBalance={maxBalance}&minBalanceExclusive={minBalanceExclusive}&maxBalanceExclusive={maxBalanceExclusive}&jobsite={jobsite}&orderedBy={orderedBy}&purchaseOrder={purchaseOrder}&merge={merge}"
            },
        )
    }

    object InvoiceDetails {
        /**
         * These are the same two path segments as NavigationRoutes.INVOICE_DETAILS, so the
         * invoiceId and invoiceSeq argument names are shared with that route.
         */
        val base = listOf(
            navDeepLink { uriPattern = "unitedrentals://invoices_details/{invoiceId}/{invoiceSeq}" },
        )
    }

    object Jobsites {
        val details = listOf(
            navDeepLink { uriPattern = "unitedrentals://jobsite_details/{jobsiteId}" },
        )
    }

    object PickupRequest {
        /**
         * The path segment supplies transactionId, and the query supplies selectedIds as one
         * string value.
         */
        val base = listOf(
            navDeepLink {
                uriPattern =
                    "unitedrentals://transaction/{transactionId}/request_pickup?selectedIds={selectedIds}"
            },
        )
    }

    object Rent {
        val base = listOf(
            navDeepLink { uriPattern = "unitedrentals://rent_tab" },
        )
    }

    object Rental {
        /**
         * Rental and Reservation use the same path and {transId} placeholder. They differ only in
         * the literal TRANSACTION_TYPE query value, which is fixed text and not an argument.
         */
        val details = listOf(
            navDeepLink { uriPattern = "unitedrentals://transaction/{transId}?TRANSACTION_TYPE=RENTAL" },
        )
    }

    object Reservation {
        val details = listOf(
            navDeepLink { uriPattern = "unitedrentals://transaction/{transId}?TRANSACTION_TYPE=RESERVATION" },
        )
    }

    object VerifyReservation {
        val base = listOf(
            navDeepLink { uriPattern = "unitedrentals://transaction/{transWithLineId}/verify_reservation" },
        )
    }
}
