/*
 * Shows the pickup request's selected items as a full-screen, frameless dialog, listing entries
 * read from its arguments. The view binding is created in onCreateView and released in
 * onDestroyView. onViewCreated fills the header and builds the list, then wires window size, swipe
 * and back-key handling, which rely on the dialog made in onCreateDialog. Header button,
 * horizontal swipe, back key and pausing all close it through dismiss.
 */
package com.elterel.unitedrentals.equipment.requestpickup.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.FragmentRequestPickupSelectedItemsBinding
import com.elterel.unitedrentals.equipment.requestpickup.itemslist.SelectedItemsListAdapter
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.RequestPickupTextProvider
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SelectedItemsData
import org.koin.android.ext.android.inject

class SelectedItemsDialog : DialogFragment() {

    private var _binding: FragmentRequestPickupSelectedItemsBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!

    private val textProvider: RequestPickupTextProvider by inject()

    private var selectedItems: SelectedItemsData? = null

    internal lateinit var listAdapter: SelectedItemsListAdapter

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRequestPickupSelectedItemsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when the key is absent, as in the bundle newInstance builds unless a caller adds
        // it; the list then stays empty.
        selectedItems = arguments?.getParcelable(SELECTED_ITEMS_ARGUMENT)

        binding.dialogHeader.dialogTitle.text = textProvider.getItemsToPickupTitle()
        binding.dialogHeader.closeDialogBtn.setImageDrawable(
                ContextCompat.getDrawable(view.context, R.drawable.ic_arrow_left)
        )
        binding.dialogHeader.closeDialogBtn.setOnClickListener {
            dismiss()
        }
        initAdapter()
        setupFullWidth()
        initSwipe()
        initBackButton()
    }

    private fun initAdapter() {
        listAdapter = SelectedItemsListAdapter()
        binding.itemsList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = listAdapter
        }
        selectedItems?.let { listAdapter.setItems(it.listItems) }
    }

    private fun setupFullWidth() {
        // Runs after the dialog exists, making its window fill the screen, anchored at the top.
        dialog?.window?.setGravity(Gravity.TOP)
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style must be set here, before onCreateDialog builds the dialog, for it to take effect.
        setStyle(STYLE_NO_FRAME, R.style.ThemeForAnimatingDialog)
    }

    private fun initSwipe() {
        // The listener sits on the window's decor view, so a left or right fling anywhere in the
        // dialog dismisses it; vertical flings do nothing.
        dialog!!.window!!.decorView.setOnTouchListener(
                object : NoAnimationSwipeTouchListener(context) {
                    override fun onSwipeRight() {
                        dismiss()
                    }

                    override fun onSwipeLeft() {
                        dismiss()
                    }
                }
        )
    }

    private fun initBackButton() {
        // newInstance turns off cancelable, so the back key would not close the dialog by itself;
        // this listener dismisses on it and consumes the key.
        dialog!!.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    companion object {
        const val SELECTED_ITEMS_ARGUMENT = "selectedItemsArgument"
        fun newInstance(): SelectedItemsDialog {
            val args = Bundle()
            val fragment = SelectedItemsDialog()
            fragment.isCancelable = false
            fragment.arguments = args
            return fragment
        }
    }

    override fun onPause() {
        // Dismissing on pause means the dialog does not outlive leaving the screen or a
        // configuration change.
        dismiss()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
