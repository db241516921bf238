/*
 * Runs the equipment-extension flow, reading a contract id and a rental id from the launching
 * intent and passing them to the setup view model. The screen itself is Compose navigation fed by
 * the screen data of the setup and confirmation view models. LiveData observers turn view-model
 * events into Android actions: date and time picker dialogs, the handoff from setup to
 * confirmation, and a plain-text share sheet. Confirming returns RESULT_OK with a "result" flag on
 * the launching intent and finishes the activity.
 */
package com.elterel.unitedrentals.equipment.extend

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.equipment.extend.navigation.ExtendEquipmentNavigation
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentShareData
import com.elterel.unitedrentals.equipment.extend.viewmodel.ExtendEquipmentConfirmationViewModel
import com.elterel.unitedrentals.equipment.extend.viewmodel.ExtendEquipmentSetupViewModel
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.materialDatePicker
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.materialTimePicker
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

class ExtendEquipmentActivity : AppCompatActivity() {

    private val setupViewModel : ExtendEquipmentSetupViewModel by viewModel()
    private val confirmViewModel : ExtendEquipmentConfirmationViewModel by viewModel()

    private var contractId : String? = null
    private var rentalId : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are attached before the setup view model is initialised, so its data, picker
        // and submit events already have a listener when it starts.
        initListeners()
        initContractDetails()

        setContent {
            UrAppTheme {
                ExtendEquipmentNavigation(setupViewModel.screenData, confirmViewModel.screenData)
            }
        }
    }

    private fun initListeners() {
        // Each contract-details emission goes back into the same view model to be turned into
        // screen state.
        setupViewModel.data.observe(this) {
            setupViewModel.handleContractDetails(it)
        }
        setupViewModel.timePickerEvent.observe(this) {
            materialTimePicker(it).show(supportFragmentManager, javaClass.simpleName)
        }
        setupViewModel.datePickerEvent.observe(this) {
            materialDatePicker(it).show(supportFragmentManager, javaClass.simpleName)
        }
        // A setup submission starts the confirmation screen. The confirmation view model gets two
        // callbacks: one that finishes with a result, and its own share handler, which raises
        // shareEvent.
        setupViewModel.submitDataEvent.observe(this) {
            confirmViewModel.prepareConfirmationScreenData(
                it,
                this::onConfirmationDone,
                confirmViewModel::onShareAction
            )
        }
        confirmViewModel.shareEvent.observe(this) {
            shareConfirmationDetails(it)
        }
    }

    private fun initContractDetails() {
        // An absent extra gives null, which is passed on to the view model unchanged.
        contractId = intent.getStringExtra("contractId")
        rentalId = intent.getStringExtra("rentalId")
        setupViewModel.initSetupExtendEquipment(rentalId, contractId, this::onCloseExtend)
    }

    private fun shareConfirmationDetails(extendEquipmentShareData: ExtendEquipmentShareData) {
        // The share text joins four formatted string resources in a fixed order: names, numbers,
        // extended date, then contract number. Any separators or line breaks must come from the
        // resources, because nothing is added between them.
        val shareDetailsTextBuilder = StringBuilder(getString(R.string.equipment_names, extendEquipmentShareData.equipmentNames))
            .append(getString(R.string.equipment_numbers, extendEquipmentShareData.equipmentIds))
            .append(getString(R.string.extended_to, extendEquipmentShareData.extendedDate))
            .append(getString(R.string.contract_number, extendEquipmentShareData.contractNumber))

        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, shareDetailsTextBuilder.toString())
        intent.type = "text/plain"
        // A null chooser title leaves the system's default chooser heading.
        startActivity(Intent.createChooser(intent, null))
    }

    private fun onConfirmationDone() {
        confirmViewModel.logAnalyticsExtendConfirmed()
        // The flag is set on the intent that launched this activity, and that intent is returned
        // as the result data.
        intent.putExtra("result", true)
        setResult(RESULT_OK,intent)
        onCloseExtend()
    }

    private fun onCloseExtend() {
        finish()
    }
}
