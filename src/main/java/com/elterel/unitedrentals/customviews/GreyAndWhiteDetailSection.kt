/*
 * Compound view with a title, a more-detail label, detail content and a progress bar. The
 * attribute-set constructors inflate its layout into this view. They then apply the detailtitle
 * and moredetail XML attributes to the title and more-detail text views. Callers fill in the
 * content text and manage the progress bar themselves, reaching those views and the more-detail
 * view through the three getters.
 */
package com.elterel.unitedrentals.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.GreyAndWhiteDetailSectionLayoutBinding

class GreyAndWhiteDetailSection : LinearLayout {

    private lateinit var titleValue: String
    private lateinit var moreDetailValue: String
    private lateinit var binding: GreyAndWhiteDetailSectionLayoutBinding

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(attributeSet)
    }

    constructor(context: Context?, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init(attributeSet)
    }

    private fun init(attrs: AttributeSet) {
        val layoutInflater = LayoutInflater.from(context)
        binding = GreyAndWhiteDetailSectionLayoutBinding.inflate(layoutInflater, this)
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            // The default style attribute and resource are both 0, so values come only from the
            // XML attributes and the theme.
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.GreyAndWhiteDetailSection, 0, 0)
            try {
                // A missing attribute returns null and leaves the field unassigned.
                typedArray.getString(R.styleable.GreyAndWhiteDetailSection_detailtitle)?.also {
                    titleValue = it
                }
                typedArray.getString(R.styleable.GreyAndWhiteDetailSection_moredetail)?.also {
                    moreDetailValue = it
                }
                setTitle()
                moreDetail()
            } finally {
                // Recycling in finally releases the TypedArray even if setting the text throws.
                typedArray.recycle()
            }
        }
    }

    private fun setTitle() {
        // The detailtitle attribute is shown in the view bound as reservationRentalRate.
        binding.reservationRentalRate.text = titleValue
    }

    private fun moreDetail() {
        binding.moreDetail.text = moreDetailValue
    }

    /**
     * These getters expose the bound views so callers can update them after inflation.
     */
    fun getMoreDetail(): TextView = binding.moreDetail

    fun getDetailContent(): TextView = binding.detailContent

    fun getProgressBar(): ProgressBar = binding.progress
}
