/*
 * Base view model for input screens that turns keyboard confirm actions and focus gains into a
 * submit call, and exposes one-shot events for hiding the keyboard and enabling input. Errors are
 * mapped to ReportableErrorData with the report flag set.
 */
package com.elterel.unitedrentals.login

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import com.elterel.unitedrentals.base.DataObservableViewModel
import com.elterel.unitedrentals.base.SingleLiveEvent

abstract class InputAwareObservableViewModel<T : Any> : DataObservableViewModel<T, ReportableErrorData>() {
    var hideKeyboardEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    var inputEnabledEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * A throwable without a message still yields displayable text, and the resulting error is
     * always marked as reportable.
     */
    override fun handleError(error: Throwable) =
        ReportableErrorData(error.message ?: "Unknown error", true)

    /**
     * Reusable function for handling the "enter" key on a keyboard
     * Takes an action which will be invoked upon confirm
     */
    open fun handleKeyboardClick(
        keyCode: Int,
        event: Int? = null,
        onEnterClick: () -> Unit = { onSubmitClicked() }
    ): Boolean {
        return when {
            (keyCode == EditorInfo.IME_ACTION_DONE) -> {
                onEnterClick()
                true
            }
            (event != null) && (event == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) -> {
                onEnterClick()
                true
            }
            else -> false
        }
    }

    /**
     * Calls onSubmitClicked when the view gains focus
     */
    val submitFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            onSubmitClicked()
        }
    }

    protected open fun emitInputEnableEvent() = inputEnabledEvent.postValue(true)
}
