package com.elterel.unitedrentals.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.briroto.core.BriroTo
import com.fullstory.FS
import com.elterel.unitedrentals.R

/**
 * Wrapper activity that hosts the BriroTo debug UI with proper navigation.
 * 
 * This activity provides a standard Android navigation experience with:
 * - Back button (←) that closes the activity
 * - Hardware back button support  
 * - Toolbar with title and navigation
 */
class BriroToWrapperActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Modern back button handling
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                FS.log_d("BriroToWrapper", "Hardware back pressed - closing BriroTo wrapper")
                // The callback is disabled before dispatching again so the default back behaviour
                // runs, finishing the activity, instead of calling this handler in a loop. It is
                // re-enabled afterwards.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })
        
        // Any failure in layout or toolbar setup goes to showErrorAndClose, so the wrapper closes
        // with a toast instead of staying open half built.
        try {
            FS.log_d("BriroToWrapper", "Creating BriroTo wrapper with toolbar...")
            
            // Set our custom layout with toolbar and container
            setContentView(R.layout.activity_briroto_wrapper)
            
            // Setup toolbar
            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_briroto))
            
            // Enable back button in toolbar
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                title = "BriroTo Network Debug"
            }
            
            // Check if BriroTo is available
            if (BriroTo.isAvailable()) {
                FS.log_i("BriroToWrapper", "Launching BriroTo UI within wrapper...")
                
                try {
                    // Launch BriroTo - it should provide its own UI
                    // We finish this wrapper and let BriroTo handle the UI
                    BriroTo.launch(this)
                    FS.log_i("BriroToWrapper", "✅ BriroTo launched successfully in wrapper")
                    // Whenever launch returns without throwing, the wrapper finishes inside the
                    // same onCreate.
                    finish() // Close wrapper since BriroTo is now running
                    
                } catch (e: Exception) {
                    FS.log_e("BriroToWrapper", "Failed to launch BriroTo UI", e)
                    showErrorAndClose("Failed to launch BriroTo: ${e.message}")
                }
            } else {
                FS.log_w("BriroToWrapper", "BriroTo not available")
                showErrorAndClose("BriroTo is not available")
            }
            
        } catch (e: Exception) {
            FS.log_e("BriroToWrapper", "Failed to create BriroTo wrapper", e)
            showErrorAndClose("Failed to create BriroTo wrapper: ${e.message}")
        }
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // android.R.id.home is the toolbar up arrow turned on by setDisplayHomeAsUpEnabled
            // above.
            android.R.id.home -> {
                // Close wrapper when back button is pressed
                FS.log_d("BriroToWrapper", "Back button pressed - closing BriroTo wrapper")
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    
    /**
     * Every failure path in onCreate ends here, so each one shows a toast and closes the wrapper.
     */
    private fun showErrorAndClose(message: String) {
        FS.log_e("BriroToWrapper", message)
        
        // Show a simple toast and close
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        finish()
    }
    
    companion object {
        /**
         * Start the BriroTo wrapper activity
         */
        fun start(context: Context) {
            val intent = Intent(context, BriroToWrapperActivity::class.java).apply {
                // A non-Activity context, such as the Application, needs FLAG_ACTIVITY_NEW_TASK.
                // Without it, startActivity throws for such contexts.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }
}
