/*
 * Shows a full-screen dialog whose Compose content lists onsite contacts and lets the user enter
 * or choose one for a pickup. Three view models are injected with Koin.
 * PickupChooseContactViewModel handles close and apply, OnsiteContactEnterViewModel supplies the
 * entry form data, and OnsiteContactListViewModel holds the list and its selection. The dialog
 * style is set in onCreate, the Compose tree is built in onCreateView, and onViewCreated wires
 * dismissal and preselects any person passed under SELECTED_PERSON.
 */
package com.elterel.unitedrentals.equipment.requestpickup.contacts

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.BaseDialogFragment
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.onsitecontact.viewmodels.OnsiteContactEnterViewModel
import com.elterel.unitedrentals.equipment.onsitecontact.viewmodels.OnsiteContactListViewModel
import com.elterel.unitedrentals.equipment.onsitecontact.views.OnsiteContactsListsView
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.koin.android.ext.android.inject

class PickupContactsListFragment : BaseDialogFragment() {

    private val pickupChooseContactViewModel: PickupChooseContactViewModel by inject()
    private val onsiteContactEnterViewModel: OnsiteContactEnterViewModel by inject()
    private val contactListViewModel: OnsiteContactListViewModel by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Returns a ComposeView instead of an inflated layout, so all UI lives inside setContent.
        return ComposeView(requireContext()).also {
            it.setContent {
                UrAppTheme {
                    // The first lambda asks the view model to close. The second forwards the
                    // chosen contact to onApplyClicked.
                    OnsiteContactsListsView(
                        pickupChooseContactViewModel.preparePickupContactViewData(contactListViewModel),
                        onsiteContactEnterViewModel.preparePickupEnterContactViewData(),
                        { pickupChooseContactViewModel.onClose() },
                        { pickupChooseContactViewModel.onApplyClicked(it) }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set before the arguments are read, so a close event fired during
        // preselection would still dismiss the dialog.
        setListeners()
        arguments?.let {
            val selectedItem =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(
                        SELECTED_PERSON,
                        OnSiteContactPersonDisplayModel::class.java
                    )
                } else {
                    it.getParcelable(SELECTED_PERSON) as? OnSiteContactPersonDisplayModel
                }

            // A null result means no person was passed, and the list keeps its default selection.
            selectedItem?.let {
                contactListViewModel.onSelectItem(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the dialog style has to be set before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.FullscreenDialog)
    }

    private fun setListeners() {
        // Observes using the fragment as lifecycle owner, so every close event dismisses the
        // dialog.
        pickupChooseContactViewModel.closeEvent.observe(this) {
            dismiss()
        }
    }

    companion object {
        /**
         * Sets no arguments, so no person is preselected unless the caller adds SELECTED_PERSON
         * itself.
         */
        fun newInstance(): PickupContactsListFragment {
            return PickupContactsListFragment()
        }

        const val SELECTED_PERSON = "SELECTED_PERSON"
    }
}
