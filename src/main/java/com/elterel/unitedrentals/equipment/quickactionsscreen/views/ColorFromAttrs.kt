package com.elterel.unitedrentals.equipment.quickactionsscreen.views

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * Resolves a theme attribute of the context; resourceId is the color resource it points at.
 */
fun getColorFromAttrs(context: Context, @AttrRes attrId: Int): TypedValue =
    TypedValue().also { context.theme.resolveAttribute(attrId, it, true) }
