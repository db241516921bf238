/*
 * Shows an optional logo, title and subtitle, with each view visible only when it has content. The
 * values come from the mainTitleText, subtitleText and logoImage XML attributes. Only the
 * constructors that take an AttributeSet call init, which inflates the layout and then reads the
 * attributes unless the view is in the layout editor. updateViewsVisibility pushes the stored
 * values into the views.
 */
package com.elterel.unitedrentals.customviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.TextContentViewBinding

class TextContentView : ConstraintLayout {

    private lateinit var binding: TextContentViewBinding

    /**
     * Filled from the logoImage attribute. Assigning it later does not refresh the view, because
     * only updateViewsVisibility reads it.
     */
    var logoDrawable: Drawable? = null

    var mainTitleText: String? = null
    var subtitleText: String? = null

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        init(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet) {
        binding = TextContentViewBinding
            .inflate(LayoutInflater.from(context), this)

        // In the layout editor the attributes are not read, so the views keep the layout's own
        // defaults.
        if (isInEditMode) return

        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        if (attrs == null) return
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TextContentView, 0, 0
        )
        // The finally block recycles the TypedArray even if one of the reads throws.
        try {
            attributes
                .getString(R.styleable.TextContentView_mainTitleText)?.run {
                    mainTitleText = this
                }
            attributes
                .getString(R.styleable.TextContentView_subtitleText)?.run {
                    subtitleText = this
                }
            attributes
                .getDrawable(R.styleable.TextContentView_logoImage)?.run {
                    logoDrawable = this
                }
            updateViewsVisibility()
        } finally {
            attributes.recycle()
        }
    }

    /**
     * The text goes to the subtitle view, and an empty string hides that view.
     */
    fun setMainText(text: String) {
        binding.subtitle.updateTextView(text)
    }

    private fun updateViewsVisibility() {
        binding.mainTitle.updateTextView(mainTitleText)
        binding.subtitle.updateTextView(subtitleText)
        binding.logo.updateImage(logoDrawable)
    }

    /**
     * A null drawable sets the view to GONE without clearing its current image.
     */
    private fun ImageView.updateImage(logoDrawable: Drawable?) {
        logoDrawable?.let {
            visibility = VISIBLE
            setImageDrawable(it)
        } ?: kotlin.run {
            visibility = GONE
        }
    }

    /**
     * Both null and "" make the view GONE so it takes no space; setText runs only for non-empty
     * text.
     */
    private fun TextView.updateTextView(text: String?) {
        text?.let {
            if (it.isNotEmpty()) {
                visibility = VISIBLE
                setText(it)
            } else {
                visibility = GONE
            }
        } ?: kotlin.run {
            visibility = GONE
        }
    }
}
