/*
 * Compound view holding privacy-policy and terms buttons whose clicks are wired through data
 * binding. Every constructor inflates its layout into this view. The companion's binding adapters
 * let a layout set onPrivacyPolicyClick and onTermsClick, and each listener is attached to the
 * matching button.
 */
package com.elterel.unitedrentals.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.BindingAdapter
import com.elterel.unitedrentals.databinding.LinksViewBinding

class LinksView : LinearLayout {

    private lateinit var binding: LinksViewBinding

    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init()
    }

    private fun init() {
        val layoutInflater = LayoutInflater.from(context)
        binding = LinksViewBinding.inflate(layoutInflater, this)
    }

    companion object {
        /**
         * JvmStatic makes this a static method, which data binding needs for an adapter declared
         * in a companion. Because it sits in the companion, it can reach the private binding.
         */
        @JvmStatic
        @BindingAdapter("onPrivacyPolicyClick")
        fun onPolicyClick(view: LinksView, clickListener: OnClickListener) {
            view.binding.privacyPolicyBtn.setOnClickListener(clickListener)
        }

        @JvmStatic
        @BindingAdapter("onTermsClick")
        fun onTermsClick(view: LinksView, clickListener: OnClickListener) {
            view.binding.termsBtn.setOnClickListener(clickListener)
        }
    }
}
