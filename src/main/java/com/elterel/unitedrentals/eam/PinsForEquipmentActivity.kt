/*
 * Shows a Compose screen for a pin model that the view model builds from the launching intent, and
 * turns view-model events into activity actions. Observers are attached first, then extras are
 * loaded and the EAM bus subscription is started, all before content is set.
 */
package com.elterel.unitedrentals.eam

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.eam.views.PinsForEquipmentView
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PinsForEquipmentActivity : AppCompatActivity() {

    private val viewModel: EamPinViewModel by viewModel()
    private val mainPresenter: MainContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initObservers()

        val model = viewModel.loadDataFromExtras(intent)
        viewModel.subscribeToEamBus()

        setContent {
            UrAppTheme {
                PinsForEquipmentView(
                    eamPinModel = model,
                    screenViewData = viewModel.getScreenViewData()
                )
            }
        }
    }

    private fun initObservers() {
        viewModel.onBackPressed.observe(this) { onBackPressed() }
        viewModel.refreshWantedEvent.observe(this) {
            // Refresh and reload both request the same download: EAM data but no equipment.
            mainPresenter.download(MainDownloadArgs.Builder().withoutEquipment().withEamData().build())
        }
        viewModel.reloadEamDataEvent.observe(this) {
            mainPresenter.download(MainDownloadArgs.Builder().withoutEquipment().withEamData().build())
        }
        // Each new pin-details value from the view model re-initialises its managed pins.
        viewModel.data.observe(this) { eamPinDetails ->
            viewModel.initManagedPins(eamPinDetails)
        }
    }

    override fun onBackPressed() {
        // The view model decides; the activity only finishes when onBack returns true.
        if (viewModel.onBack(false)) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwards destruction to the view model after the activity's own teardown.
        viewModel.onDestroy()
    }
}
