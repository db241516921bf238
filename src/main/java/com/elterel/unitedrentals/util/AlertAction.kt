package com.elterel.unitedrentals.util

import android.view.View

/**
 * Text and click handler for an alert's action.
 */
class AlertAction(
    var actionText: String,
    var actionOnClick: View.OnClickListener
)
