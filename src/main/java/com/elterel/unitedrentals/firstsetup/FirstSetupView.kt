/*
 * Common base for first-setup pages, so the pager adapter can hand any page the shared presenter
 * and a listener that may be null without knowing the concrete layout.
 */
package com.elterel.unitedrentals.firstsetup

import android.content.Context
import android.util.AttributeSet
import com.elterel.unitedrentals.base.BaseLayout
import com.elterel.unitedrentals.core.presenters.firstsetup.FirstSetupContract

/**
 * Base class for OnboardingViews
 */
abstract class FirstSetupView(context: Context, attributeSet: AttributeSet?) : BaseLayout(context, attributeSet) {
    abstract fun attachPresenter(presenter: FirstSetupContract.Presenter)
    abstract fun attachOnboardingListener(onboardingListener: OnboardingListener?)
}
