package com.elterel.unitedrentals.ors

/** The checkout pages of the online store, in order; each is found by its lower-case name in the page URL. */
enum class CheckoutStep {
    Jobsite,
    Details,
    Billing,
    Review
}
