/*
 * Shows the developer font options in a bottom sheet whose content is a Compose view wrapped in
 * the app theme. The style is set in onCreate, before the dialog is created, so the transparent
 * bottom sheet style applies to it.
 */
package com.elterel.unitedrentals.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.settings.views.DeveloperOptionsFontsView
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

class FontsBottomSheetDialogFragment : BottomSheetDialogFragment() {
    companion object {
        /**
         * The getter builds a new fragment on every read, so callers never share one instance.
         */
        val instance: FontsBottomSheetDialogFragment
            get() = FontsBottomSheetDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTransparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        // No XML layout is inflated; the Compose view is the sheet's whole content.
        return ComposeView(context).apply {
            setContent {
                UrAppTheme {
                    DeveloperOptionsFontsView()
                }
            }
        }
    }
}
