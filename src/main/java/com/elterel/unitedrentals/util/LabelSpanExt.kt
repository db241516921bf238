package com.elterel.unitedrentals.util

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import com.elterel.unitedrentals.equipment.detail.customviews.DetailElementView

/**
 * This label, the separator, one space, then the value in bold: "Qty", COLON, "3" gives "Qty: 3"
 * with "3" bold.
 */
fun String.createLabelSpan(value: String, separator: DetailElementView.Separator): SpannedString =
    SpannableStringBuilder(createLabelValueRegular(value, separator)).apply {
        setSpan(StyleSpan(Typeface.BOLD), length - value.length, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }.let(::SpannedString)

/**
 * The same text as createLabelSpan, with the value left in the regular style.
 */
fun String.createLabelValueRegular(value: String, separator: DetailElementView.Separator): SpannedString =
    SpannedString(this + separator.value + DetailElementView.Separator.SPACE.value + value)
