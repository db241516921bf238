/*
 * Compound view showing an icon and a title, both taken from the FeaturedCard XML attributes. The
 * attribute-set constructors inflate the card layout into this view. They then copy the title and
 * icon from the styled attributes into the bound image and text views.
 */
package com.elterel.unitedrentals.customviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.FeaturedCardLayoutBinding

class FeaturedCard : LinearLayout {

    private lateinit var iconValue: Drawable
    private lateinit var titleValue: String
    private lateinit var binding: FeaturedCardLayoutBinding

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(attributeSet)
    }

    constructor(context: Context?, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init(attributeSet)
    }

    private fun init(attrs: AttributeSet) {
        val layoutInflater = LayoutInflater.from(context)
        // The two-argument inflate attaches the inflated views directly to this layout.
        binding = FeaturedCardLayoutBinding.inflate(layoutInflater, this)
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            // The default style attribute and resource are both 0, so values come only from the
            // XML attributes and the theme.
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.FeaturedCard, 0, 0)
            try {
                // A missing attribute returns null and leaves the field unassigned.
                typedArray.getString(R.styleable.FeaturedCard_cardtitle)?.also {
                    titleValue = it
                }
                typedArray.getDrawable(R.styleable.FeaturedCard_cardicon)?.also {
                    iconValue = it
                }
                setIcon()
                setTitle()
            } finally {
                // Recycling in finally releases the TypedArray even when reading or applying an
                // attribute throws.
                typedArray.recycle()
            }
        }
    }

    private fun setIcon() {
        binding.icon.setImageDrawable(iconValue)
    }

    private fun setTitle() {
        binding.title.text = titleValue
    }

}
