/*
 * Feeds a ViewPager2 with one fragment per RequestPickupPage constant, and the pager position
 * equals the enum ordinal. Each constant builds its own page fragment and answers flags about
 * contract, rates, button visibility and estimated cost. The adapter keeps the most recently
 * created fragment for each position in pages, overwriting it whenever ViewPager2 asks for that
 * page again. getRequestPickupPageItem maps any position back to a page, clamping bad values to
 * the first page.
 */
package com.elterel.unitedrentals.equipment.requestpickup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elterel.unitedrentals.equipment.requestpickup.pages.RequestPickupChooseDateFragment
import com.elterel.unitedrentals.equipment.requestpickup.pages.RequestPickupChooseItemFragment
import com.elterel.unitedrentals.equipment.requestpickup.pages.RequestPickupSubmitMultipleItemsFragment
import com.elterel.unitedrentals.equipment.requestpickup.pages.RequestPickupSubmitSingleItemFragment

class RequestPickupPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * The latest fragment created for each page, indexed by position (the enum ordinal).
     */
    private val pages = arrayOfNulls<Fragment>(RequestPickupPage.entries.size)

    /**
     * The page count follows the enum, so adding a constant adds a page and widens the pages
     * array.
     */
    override fun getItemCount(): Int {
        return RequestPickupPage.entries.size
    }

    /**
     * Out-of-range positions fall back to the first constant, so -1 or 4 both give CHOOSE_ITEM.
     * createFragment throws on the same input instead.
     */
    fun getRequestPickupPageItem(pos: Int): RequestPickupPage {
        return if (pos < 0 || pos >= RequestPickupPage.entries.size) {
            RequestPickupPage.entries[0]
        } else {
            RequestPickupPage.entries[pos]
        }
    }

    /**
     * Position must be in 0 until entries.size, otherwise the array access throws. Every call
     * creates a new fragment, as FragmentStateAdapter requires.
     */
    override fun createFragment(position: Int): Fragment {
        pages[position] = RequestPickupPage.entries[position].instantiateFragment()
        // The !! cannot fail, because the slot was assigned on the previous line.
        return pages[position]!!
    }

    /**
     * The order of the constants is the page order: 0 CHOOSE_ITEM, 1 SUBMIT_MULTIPLE_ITEMS, 2
     * CHOOSE_DATE, 3 SUBMIT. Reordering them moves pages and their pages indices. Of the four,
     * only CHOOSE_ITEM needs no contract, and only CHOOSE_DATE and SUBMIT need rates.
     */
    enum class RequestPickupPage {
        CHOOSE_ITEM {
            override fun instantiateFragment(): Fragment {
                return RequestPickupChooseItemFragment.newInstance()
            }

            override fun needContract(): Boolean {
                return false
            }

            override fun needRates(): Boolean {
                return false
            }

            override fun hasVisibleEstimatedCost(): Boolean {
                return false
            }

            // All four constants return true for isButtonVisible and false for
            // hasVisibleEstimatedCost.
            override fun isButtonVisible(): Boolean {
                return true
            }
        },
        SUBMIT_MULTIPLE_ITEMS {
            override fun instantiateFragment(): Fragment {
                return RequestPickupSubmitMultipleItemsFragment.newInstance()
            }

            override fun needContract(): Boolean {
                return true
            }

            override fun needRates(): Boolean {
                return false
            }

            override fun isButtonVisible(): Boolean {
                return true
            }

            override fun hasVisibleEstimatedCost(): Boolean {
                return false
            }
        },
        CHOOSE_DATE {
            override fun instantiateFragment(): Fragment {
                return RequestPickupChooseDateFragment.newInstance()
            }

            override fun needContract(): Boolean {
                return true
            }

            override fun needRates(): Boolean {
                return true
            }

            override fun isButtonVisible(): Boolean {
                return true
            }

            override fun hasVisibleEstimatedCost(): Boolean {
                return false
            }
        },

        /**
         * SUBMIT builds the single-item submit fragment, while multi-item submission is the
         * separate page at position 1.
         */
        SUBMIT {
            override fun instantiateFragment(): Fragment {
                return RequestPickupSubmitSingleItemFragment.newInstance()
            }

            override fun needContract(): Boolean {
                return true
            }

            override fun needRates(): Boolean {
                return true
            }

            override fun isButtonVisible(): Boolean {
                return true
            }

            override fun hasVisibleEstimatedCost(): Boolean {
                return false
            }
        };

        /**
         * Each constant must override all five abstract members, or the enum does not compile.
         */
        abstract fun instantiateFragment(): Fragment
        abstract fun needContract(): Boolean
        abstract fun needRates(): Boolean
        abstract fun isButtonVisible(): Boolean
        abstract fun hasVisibleEstimatedCost(): Boolean
    }
}
