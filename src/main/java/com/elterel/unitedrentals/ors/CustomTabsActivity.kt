package com.elterel.unitedrentals.ors

import android.app.Activity
import android.os.Bundle
import com.elterel.unitedrentals.customviews.navigation.PAYMENT_URL_KEY
import com.elterel.unitedrentals.util.extensions.openLinkInCustomTabs

/**
 * Opens an invoice's payment page in a custom tab. Started with [ACTION_LOAD_PAYMENT_URL] and the
 * extras PAYMENT_URL_KEY (the page) and INVOICE_ID_KEY (the invoice it pays); with no URL it just
 * closes.
 */
class CustomTabsActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val paymentUrl = intent?.getStringExtra(PAYMENT_URL_KEY)
        if (intent?.action == ACTION_LOAD_PAYMENT_URL && !paymentUrl.isNullOrBlank()) {
            openLinkInCustomTabs(paymentUrl)
        }
        finish()
    }

    companion object {
        const val ACTION_LOAD_PAYMENT_URL = "com.elterel.unitedrentals.ors.ACTION_LOAD_PAYMENT_URL"
    }
}
