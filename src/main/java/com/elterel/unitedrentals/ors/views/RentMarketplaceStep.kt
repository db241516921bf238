/*
 * Lists the rent marketplace flow steps, each giving the string resource used as its header title.
 */
package com.elterel.unitedrentals.ors.views

import androidx.annotation.StringRes
import com.elterel.unitedrentals.R

enum class RentMarketplaceStep {

    /**
     * LOGIN, PLP and PDP share one title, so the header text changes only from CART on.
     */
    LOGIN {
        override fun getTitleResId() = R.string.rent_another_ors_header_title
    },
    PLP {
        override fun getTitleResId() = R.string.rent_another_ors_header_title
    },
    PDP {
        override fun getTitleResId() = R.string.rent_another_ors_header_title
    },
    CART {
        override fun getTitleResId() = R.string.rent_another_cart_header_title
    },
    CHECKOUT {
        override fun getTitleResId() = R.string.rent_another_checkout_header_title
    },
    QUOTE {
        override fun getTitleResId() = R.string.rent_another_quote_header_title
    },
    CONFIRMATION {
        override fun getTitleResId() = R.string.equipment_return_confirmation
    };

    /**
     * Each new constant must override this, or the enum fails to compile.
     */
    @StringRes
    abstract fun getTitleResId(): Int

}
