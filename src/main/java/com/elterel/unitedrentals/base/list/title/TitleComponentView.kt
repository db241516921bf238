/*
 * A LinearLayout that inflates the title layout into itself and lets callers set its title text.
 */
package com.elterel.unitedrentals.base.list.title

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.elterel.unitedrentals.databinding.TitleItemBinding

class TitleComponentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStylesRest: Int = 0
) : LinearLayout(context, attrs, defStyle, defStylesRest) {

    /**
     * With attachToRoot true, the layout's views become children of this LinearLayout, so no
     * separate addView call is needed.
     */
    private var binding: TitleItemBinding = 
        TitleItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun setTitle(title: String) {
        binding.itemTitle.text = title
    }
}
