/*
 * Activity helpers for four tasks: an accept-or-cancel dialog bound to InfoDialogViewModel, a
 * non-cancelable production-data warning, exiting on a double back press, and hiding the soft
 * keyboard. The dialog helper first hides the keyboard, then shows or hides each button according
 * to the view model's flags. The back-press helper keeps the last press time in a top-level
 * variable, so every activity that calls it reads and updates that same value.
 */
package com.elterel.unitedrentals.util.extensions

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.AcceptOrCanacelDialogBinding
import com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel

fun Activity.showAcceptOrCancelDialog(viewModel: InfoDialogViewModel) {

    hideSoftKeyboard()
    val binding = DataBindingUtil.inflate<AcceptOrCanacelDialogBinding>(
        LayoutInflater.from(
            this
        ),
        R.layout.accept_or_canacel_dialog,
        null,
        false
    ).apply {
        this.viewModel = viewModel
    }

    // The dialog is created before the listeners are attached so that the click handlers can
    // dismiss it.
    val dialog = AlertDialog.Builder(this)
        .create()
        .apply {
            setView(binding.root)
        }

    // With all buttons visible, the flow is given no referenced ids and no longer positions any
    // button.
    if (viewModel.allButtonsVisible()) {
        binding.flow.referencedIds = intArrayOf()
    }

    if (viewModel.isAcceptTextBold) {
        binding.acceptButton.setTypeface(Typeface.DEFAULT_BOLD)
    }

    if (viewModel.isCancelTextBold) {
        binding.cancelButton.setTypeface(Typeface.DEFAULT_BOLD)
    }

    // The accept button is kept only when the view model asks for it and it has text; otherwise it
    // is removed from the layout.
    if (viewModel.showAcceptButton && viewModel.acceptText.isNotEmpty()) {
        binding.acceptButton.setOnClickListener {
            viewModel.onAcceptClicked()
            dialog.dismiss()
        }
    } else {
        binding.acceptButton.visibility = View.GONE
    }

    binding.cancelButton.setOnClickListener {
        viewModel.onCancelClicked()
        dialog.dismiss()
    }

    // Unlike accept and cancel, a link-button click leaves the dialog open.
    if (viewModel.linkButtonText.isNotEmpty()) {
        binding.linkButton.setOnClickListener {
            viewModel.onLinkButtonClicked()
        }
    }

    dialog.setCancelable(viewModel.isCancelable)
    dialog.show()
    // Replaces the window's default background, so only the bound layout's drawing is visible.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

}


fun AppCompatActivity.showProductionAlertDialog() {
    val builder: AlertDialog.Builder = AlertDialog.Builder(this)
    builder.setTitle("Production warning")
    builder.setMessage("Please note you are trying to modify production data using test APP version.\nPOST requests will be blocked automatically.")
    builder.setCancelable(false)
    builder.setPositiveButton(R.string.dismiss) { di, _ ->
        di.cancel()
    }
    builder.show()
}

private var lastBackPressTime: Long = 0
private const val DOUBLE_BACK_PRESS_INTERVAL = 2000L

fun Activity.finishOnDoubleBackPress(showToast: Boolean = true) {
    val currentTime = System.currentTimeMillis()
    // Example: a press at 10,000 ms is recorded, and a second press at 11,500 ms is 1,500 ms
    // later, under 2,000, so the activity finishes; a second press at 12,500 ms would instead
    // record the new time and show the toast again.
    if (currentTime - lastBackPressTime < DOUBLE_BACK_PRESS_INTERVAL) {
        finish()
    } else {
        lastBackPressTime = currentTime
        if (showToast) {
            Toast.makeText(this, getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * When nothing has focus, a new View created here supplies the window token.
 */
fun Activity.hideSoftKeyboard() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
        (this.currentFocus ?: View(this)).windowToken, 0
    )
}
