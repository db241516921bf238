package com.elterel.unitedrentals.customviews.navigation

// Intent extras of ors.CustomTabsActivity: the payment page to open and the invoice it pays.
const val PAYMENT_URL_KEY = "payment_url"
const val INVOICE_ID_KEY = "invoice_id"
