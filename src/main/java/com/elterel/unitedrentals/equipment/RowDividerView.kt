/*
 * FrameLayout that inflates the divider layout into itself. With only a Context constructor, it
 * can be built from code but not inflated from XML.
 */
package com.elterel.unitedrentals.equipment

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.elterel.unitedrentals.R

class RowDividerView : FrameLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.row_divider, this)
    }
}
