/*
 * Entry point of the view-data DSL. Each method creates the matching per-type builder, runs the
 * caller's block with that builder as receiver and returns its build result, so nesting means
 * calling these methods again inside a block.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData

// Main DSL object for building ViewData
@ViewDataDsl
class ViewDataBuilder {

    /**
     * The block defaults to empty, so textViewData(text) alone gives every TextViewDataBuilder
     * default, including a random id.
     */
    fun textViewData(
        text: String,
        block: TextViewDataBuilder.() -> Unit = {}
    ): TextViewData = TextViewDataBuilder(text).apply(block).build()

    /**
     * Image, card, column and row have no required arguments and no default block, so a block must
     * always be passed.
     */
    fun imageViewData(block: ImageViewDataBuilder.() -> Unit): ImageViewData =
        ImageViewDataBuilder().apply(block).build()

    fun buttonViewData(
        text: String,
        type: SharedThemeButton,
        block: ButtonViewDataBuilder.() -> Unit = {}
    ): ButtonViewData = ButtonViewDataBuilder(text, type).apply(block).build()

    fun cardViewData(block: CardViewDataBuilder.() -> Unit): CardViewData =
        CardViewDataBuilder().apply(block).build()

    fun columnViewData(block: ColumnViewDataBuilder.() -> Unit): ColumnViewData =
        ColumnViewDataBuilder().apply(block).build()

    fun rowViewData(block: RowViewDataBuilder.() -> Unit): RowViewData =
        RowViewDataBuilder().apply(block).build()
}
