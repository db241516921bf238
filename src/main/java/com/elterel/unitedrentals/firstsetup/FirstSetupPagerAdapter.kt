/*
 * Supplies the first-setup pages to a ViewPager from the FirstSetupTabs enum, one page per
 * constant. Each page is built on demand, given the shared presenter and onboarding listener, and
 * used as its own page key.
 */
package com.elterel.unitedrentals.firstsetup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.elterel.unitedrentals.core.presenters.firstsetup.FirstSetupContract

class FirstSetupPagerAdapter(
    val context: Context,
    val presenter: FirstSetupContract.Presenter,
    private var onboardingListener: OnboardingListener?
) : PagerAdapter() {

    override fun getCount(): Int = FirstSetupTabs.values().size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The cast fails unless every tab inflates a FirstSetupView; position 0 maps to ALL_SET,
        // the only constant.
        val tab = FirstSetupTabs.values()[position].inflate(container) as FirstSetupView
        tab.run {
            attachPresenter(this@FirstSetupPagerAdapter.presenter)
            attachOnboardingListener(this@FirstSetupPagerAdapter.onboardingListener)
        }
        container.addView(tab)
        // Returning the view itself lets isViewFromObject match by equality and lets destroyItem
        // cast the key back to View.
        return tab
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    fun releaseListener() {
        // Only pages created afterwards get null; pages already built keep the listener they
        // stored.
        onboardingListener = null
    }

    enum class FirstSetupTabs {
        ALL_SET {
            // Throws NullPointerException when container is null.
            override fun inflate(container: ViewGroup?): View = AllSetLayout(container?.context!!, null)
        };

        abstract fun inflate(container: ViewGroup?): View
    }
}
