package com.elterel.unitedrentals.base

import android.os.Bundle
import android.view.View
import com.elterel.unitedrentals.util.extensions.keyboardFocusAware

/**
 * Base dialog setup for fragment that are focusable (EditText, TextView, ...)
 */
abstract class FocusableDialogFragment : BaseDialogFragment() {

    protected var focusableView: View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root view gets the same handling, so touches anywhere in the dialog clear
        // focusableView.
        view.keyboardFocusAware {
            focusableView?.clearFocus()
        }
    }

    /**
     * Makes the given views keyboard focus aware, clearing the focus of [focusableView]
     */
    protected fun addFocusToView(vararg views: View) {
        for (view in views) {
            view.keyboardFocusAware {
                // focusableView is read when the callback fires, so it may be assigned after this
                // call.
                focusableView?.clearFocus()
            }
        }
    }
}
