package com.elterel.unitedrentals.customviews.navigation

import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs

/**
 * Dispatches a force-refresh of data for the new account: invoices, EAM data, and payment methods
 * (see [MainDownloadArgs.Builder]). Called after [changeEmployeeAccount] from the employee account switch flow in
 * [com.elterel.unitedrentals.customviews.navigation.switchEmployeeAccount].
 */
fun publishAccountChange(accountChangeBus: AccountChangeBus) {
    // Publishes one event carrying all four download flags together, with force refresh, built
    // fresh on every call.
    accountChangeBus.publish(
        AccountChangeState.AccountChangeData(
            false,
            MainDownloadArgs.Builder()
                .withForceRefresh()
                .withInvoices()
                .withPaymentMethods()
                .withEamData()
                .build()
        )
    )
}
