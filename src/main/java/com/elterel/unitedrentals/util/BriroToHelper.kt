package com.elterel.unitedrentals.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.briroto.core.BriroTo
import com.fullstory.FS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Helper class for BriroTo debugging tool integration
 * 
 * This class provides centralized logic for launching BriroTo network monitoring UI.
 */
object BriroToHelper {

    /**
     * Launch the BriroTo debug UI with enhanced error handling
     * 
     * This method safely attempts to launch the BriroTo debugging interface
     * and handles any exceptions that might occur during initialization.
     * 
     * @param context The context from which to launch the debug UI
     */
    fun launchDebugUI(context: Context) {
        // This try covers only the availability check and the coroutine setup. An exception from
        // BriroTo.launch is thrown later inside the coroutine, so the inner try handles it, not
        // this one.
        try {
            val isAvailable = BriroTo.isAvailable()
            FS.log_d("BriroToHelper", "BriroTo - isAvailable() = $isAvailable")
            
            if (isAvailable) {
                FS.log_d("BriroToHelper", "Launching BriroTo UI...")
                // Launch BriroTo UI on background thread
                GlobalScope.launch(Dispatchers.IO) {
                    // Errors here occur after launchDebugUI has already returned. The caller never
                    // sees them; they are only logged and shown in the dialog.
                    try {
                        BriroTo.launch(context)
                        FS.log_i("BriroToHelper", "✅ BriroToUI launched successfully!")
                    } catch (e: Exception) {
                        FS.log_e("BriroToHelper", "❌ BriroToUI failed", e)
                        // Fallback: Show error on main thread
                        GlobalScope.launch(Dispatchers.Main) {
                            // The dialog has to be built and shown on the main thread, so the
                            // error handling switches away from the IO dispatcher before calling
                            // it.
                            showBriroToErrorDialog(context, e)
                        }
                    }
                }
            } else {
                FS.log_w("BriroToHelper", "BriroTo not available - check initialization")
            }
        } catch (e: Exception) {
            FS.log_e("BriroToHelper", "❌ BriroTo UI launch setup failed", e)
            e.printStackTrace()
        }
    }

    /**
     * Launch BriroTo debug UI with navigation wrapper
     * 
     * This method launches BriroTo within our custom wrapper that provides
     * standard Android navigation and back button handling.
     * 
     * @param context The context from which to launch the debug UI  
     */
    fun launchDebugUIWithWrapper(context: Context) {
        try {
            FS.log_d("BriroToHelper", "Launching BriroTo UI with navigation wrapper...")
            BriroToWrapperActivity.start(context)
            FS.log_i("BriroToHelper", "✅ BriroTo wrapper launched successfully!")
        } catch (e: Exception) {
            FS.log_e("BriroToHelper", "❌ Failed to launch BriroTo wrapper", e)
            e.printStackTrace()
            // Fallback to direct BriroTo launch
            launchDebugUI(context)
        }
    }

    /**
     * Show error dialog when BriroTo UI has issues
     * 
     * This provides fallback information when the BriroTo UI fails to launch,
     * ensuring the developer knows that network capture is still active.
     * 
     * @param context The context to show the dialog
     * @param exception The exception that occurred
     */
    private fun showBriroToErrorDialog(context: Context, exception: Exception) {
        try {
            // A "main thread" message gets the fixed threading text. Any other message is shown as
            // is, and a null message appears as the text "null".
            val message = if (exception.message?.contains("main thread") == true) {
                "BriroTo encountered a database threading issue. This should be fixed in this version."
            } else {
                "BriroTo UI encountered an error: ${exception.message}"
            }
            
            // A non-Activity context cannot host a dialog, so nothing is shown. The warning log
            // below still runs in both cases.
            if (context is Activity) {
                AlertDialog.Builder(context)
                    .setTitle("BriroTo Debug Info")
                    .setMessage("$message\n\nNetwork capture is still active. Check logs for 'BriroToHelper' tags.")
                    .setPositiveButton("OK", null)
                    .show()
            }
            
            FS.log_w("BriroToHelper", "Displayed error dialog for BriroTo issue")
        } catch (e: Exception) {
            FS.log_e("BriroToHelper", "Could not show error dialog", e)
        }
    }
}
