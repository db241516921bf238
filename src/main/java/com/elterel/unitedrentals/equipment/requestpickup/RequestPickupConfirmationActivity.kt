/*
 * Shows the confirmation screen for a pickup request. It reads a PickupRequestConfirmationInfo
 * parcel from the launching intent and passes it to the view model. The view model then sends
 * events that the activity observes. These events lay out a single-item or multi-item header,
 * share plain text, open the scheduled-items dialog or close the screen. initObservers runs before
 * getIntentDataAndUpdateScreen, so the observers are attached when the view model receives the
 * pickup info. The back button and the toolbar home item both go to viewModel.onDoneClicked
 * instead of finishing the activity directly.
 */
package com.elterel.unitedrentals.equipment.requestpickup

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.BindingActivity
import com.elterel.unitedrentals.databinding.ActivityRequestPickupConfirmationBinding
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.SelectedItemsDialog
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestConfirmationInfo
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.ScheduledPickupItem
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SelectedItemsData
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupConfirmationActivityViewModel
import com.elterel.unitedrentals.util.extensions.hide
import com.elterel.unitedrentals.util.extensions.show
import org.koin.androidx.viewmodel.ext.android.viewModel

class RequestPickupConfirmationActivity :
    BindingActivity<ActivityRequestPickupConfirmationBinding>() {

    override fun bindView(): ActivityRequestPickupConfirmationBinding =
        ActivityRequestPickupConfirmationBinding.inflate(layoutInflater)

    private val viewModel: RequestPickupConfirmationActivityViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbar.toolBar)
        setToolbarTitle(getString(R.string.equipment_request_pickup_confirmation_activity_title))
        setBackButtonEnabled(false) // we override default functionality
        viewBinding.viewModel = viewModel
        initObservers()
        getIntentDataAndUpdateScreen()
    }

    private fun getIntentDataAndUpdateScreen() {
        // API 33 and later use the typed getParcelableExtra, and older versions use the deprecated
        // untyped one with a safe cast. In both cases a missing extra, or one of another type,
        // gives null, and savePickupInfo is then not called.
        val props = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(PICKUP_INFO, PickupRequestConfirmationInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(PICKUP_INFO) as? PickupRequestConfirmationInfo
        } as? PickupRequestConfirmationInfo
        props?.let { viewModel.savePickupInfo(it) }
    }

    /**
     * Single-item layout: shows the single header and hides the multi-item header, the
     * estimated-cost section and its divider. It then fills the header with the rental and its
     * label.
     */
    private fun initSingleHeaderData(rental: ScheduledPickupItem, labelText: String) {
        viewBinding.apply {
            equipmentSingleItemsHeaderLayout.show()
            equipmentMultipleItemsHeaderLayout.hide()
            estimatedCostLayout.hide()
            estimatedCostLayoutDivider.root.hide()
            equipmentHeader.setData(rental, labelText)
        }
    }

    /**
     * Multi-item layout: the count is shown as plain text, for example 3 becomes "3". The
     * estimated-cost section and its divider are hidden here too.
     */
    private fun initMultiHeaderData(count: Int) {
        viewBinding.apply {
            equipmentSingleItemsHeaderLayout.hide()
            equipmentMultipleItemsHeaderLayout.show()
            estimatedCostLayout.hide()
            estimatedCostLayoutDivider.root.hide()
            equipmentMultipleItemsHeader.itemsToPickupCount.text = count.toString()
        }
    }

    override fun getMenuResource(): Int {
        return R.menu.share_menu
    }

    /**
     * Returns true for every item, including ids not matched below, so any selection is reported
     * as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.action_share -> {
                viewModel.handleShareButtonClicked()
            }
        }
        return true
    }

    private fun initObservers() {
        viewModel.closeEvent.observe(this) {
            closeReturnFlow()
        }
        viewModel.singleItemHeaderInfoEvent.observe(this) {
            initSingleHeaderData(it.first, it.second)
        }
        viewModel.multiItemsHeaderInfoEvent.observe(this) {
            initMultiHeaderData(it)
        }
        viewModel.shareDataEvent.observe(this) {
            sharePickupData(it)
        }
        viewModel.itemsScheduledClickedEvent.observe(this) {
            showScheduledItems(it)
        }
    }

    /**
     * Adds "result" = true to this activity's own launching intent and returns that intent as the
     * result data. The caller therefore gets the original extras plus the flag with RESULT_OK.
     */
    private fun closeReturnFlow() {
        intent.putExtra("result", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The null chooser title leaves the system default title, and the user picks a target app each
     * time the text is shared.
     */
    private fun sharePickupData(data: String) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, data)
            type = "text/plain"
        }
        startActivity(Intent.createChooser(sendIntent, null))
    }

    /**
     * Back never finishes the activity here. In this class, finish is called only from
     * closeReturnFlow, which runs when closeEvent fires.
     */
    override fun onBackPressed() = viewModel.onDoneClicked()

    /**
     * The items go into the Bundle that newInstance set as arguments, under the key
     * "selectedItemsArgument". Because of the safe call, nothing is attached if arguments is null.
     */
    private fun showScheduledItems(items: SelectedItemsData) {
        val selectedRequestPickupItemsDialog = SelectedItemsDialog.newInstance()
        selectedRequestPickupItemsDialog.arguments?.putParcelable(
            "selectedItemsArgument",
            items
        )
        selectedRequestPickupItemsDialog.show(
            supportFragmentManager,
            selectedRequestPickupItemsDialog.tag
        )
    }

    companion object {
        /**
         * The launching intent must carry the PickupRequestConfirmationInfo parcel under this key.
         */
        const val PICKUP_INFO = "Pickup Info"
    }
}
