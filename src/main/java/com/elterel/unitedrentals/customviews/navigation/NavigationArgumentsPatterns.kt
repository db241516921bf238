/*
 * Declares the Navigation argument lists that destinations register, and reads those arguments
 * back from a NavBackStackEntry. The nullableString and requiredString helpers build every
 * declared argument. Equipment.args and Invoices.args look values up by the same string names that
 * their lists declare, so a renamed argument must change in both places.
 */
package com.elterel.unitedrentals.customviews.navigation

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.elterel.unitedrentals.invoices.InvoiceDeepLinkArgs
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionFilterInput
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus

object NavigationArgumentsPatterns {

    /**
     * Separates status names in one deep link value, for example "a,b".
     */
    private const val DEEP_LINK_STATUS_SEPARATOR = ","

    /**
     * Declaring the argument as nullable with a null default lets a route match when the query is
     * absent, and getString then returns null.
     */
    private fun nullableString(name: String) =
        navArgument(name) {
            type = NavType.StringType
            nullable = true
            defaultValue = null
        }

    /**
     * No default is set, so navigation needs a value for this argument.
     */
    private fun requiredString(name: String) = navArgument(name) { type = NavType.StringType }

    /**
     * Parses deep link status query values (comma-separated status names, case-insensitive) into [TransactionStatus] list.
     * Unknown tokens are ignored.
     */
    private fun String?.toTransactionStatuses(): List<TransactionStatus> {
        // A null receiver stops the safe-call chain at null, and orEmpty turns that into an empty
        // list. For example, "a, ,b" splits into three tokens, and the blank middle token is
        // dropped after trimming.
        return this?.split(DEEP_LINK_STATUS_SEPARATOR)
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            ?.mapNotNull { token ->
                TransactionStatus.entries.find { it.name.equals(token, ignoreCase = true) }
            }
            .orEmpty()
    }

    object Rental {
        val details = listOf(requiredString("transId"))
    }

    object Reservation {
        val details = listOf(requiredString("transId"))

        val verification = listOf(requiredString("transWithLineId"))
    }

    object Transactions {
        val details = listOf(requiredString("transId"))

        val extendEquipment = listOf(requiredString("contractId"))
    }

    object Branches {

        val details = listOf(requiredString("branchId"))
    }

    object Jobsites {
        val details = listOf(requiredString("jobsiteId"))
    }

    object Filters {
        val tabName = listOf(requiredString("tabName"))
    }

    object Equipment {
        val equipmentList = listOf(
            nullableString("status"),
            nullableString("hasServiceRequest"),
            nullableString("merge")
        )

        /**
         * Returns null when status is absent, hasServiceRequest is not "true" and merge is absent.
         * toBooleanStrictOrNull accepts only the exact strings "true" and "false", so a lone
         * hasServiceRequest="false" also yields null. Because the check tests mergeArg rather than
         * merge, merge="yes" still yields a filter, with merge set to false.
         */
        fun args(backStackEntry: NavBackStackEntry): TransactionFilterInput? {
            val status = backStackEntry.arguments?.getString("status")
            val hasServiceRequest = backStackEntry.arguments?.getString("hasServiceRequest")?.toBooleanStrictOrNull()
            val mergeArg = backStackEntry.arguments?.getString("merge")
            val merge = mergeArg?.toBooleanStrictOrNull() ?: false

            if (status == null && hasServiceRequest != true && mergeArg == null) return null

            return TransactionFilterInput(
                status = status.toTransactionStatuses(),
                hasServiceRequest = hasServiceRequest == true,
                merge = merge
            )
        }
    }

    object Invoices {
        val base = listOf(
            nullableString("status"),
            nullableString("from"),
            nullableString("to"),
            nullableString("minBalance"),
            nullableString("maxBalance"),
            nullableString("minBalanceExclusive"),
            nullableString("maxBalanceExclusive"),
            nullableString("jobsite"),
            nullableString("orderedBy"),
            nullableString("merge")
        )

        /**
         * Always builds an object and passes the string values through unparsed. Only merge is
         * converted, and it defaults to true when missing or not strictly boolean, while
         * Equipment.args defaults it to false.
         */
        fun args(backStackEntry: NavBackStackEntry): InvoiceDeepLinkArgs {
            return InvoiceDeepLinkArgs(
                statuses = backStackEntry.arguments?.getString("status"),
                dateFrom = backStackEntry.arguments?.getString("from"),
                dateTo = backStackEntry.arguments?.getString("to"),
                minBalance = backStackEntry.arguments?.getString("minBalance"),
                maxBalance = backStackEntry.arguments?.getString("maxBalance"),
                minBalanceExclusive = backStackEntry.arguments?.getString("minBalanceExclusive"),
                maxBalanceExclusive = backStackEntry.arguments?.getString("maxBalanceExclusive"),
                jobsites = backStackEntry.arguments?.getString("jobsite"),
                orderedBy = backStackEntry.arguments?.getString("orderedBy"),
                purchaseOrder = backStackEntry.arguments?.getString("purchaseOrder"),
                merge = backStackEntry.arguments?.getString("merge")?.toBooleanStrictOrNull() ?: true
            )
        }
    }
}
