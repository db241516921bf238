package com.elterel.unitedrentals.bus.invoices

import com.elterel.unitedrentals.bus.RxBus

/** * The RxBus container with the state of Invoices fetching from dashboard. */
open class InvoicesBus : RxBus<InvoicesState>()
