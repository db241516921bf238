/*
 * Shows the last first-setup page: a dashboard panel and an account chooser with search, list,
 * refresh button and progress indicators. The presenter drives it: attachPresenter registers this
 * view and asks the presenter to configure it by user type, after which the presenter toggles
 * panels and supplies accounts through setAccounts. Button taps, list taps and search text go back
 * to the presenter, and viewDashboard forwards to the onboarding listener.
 */
package com.elterel.unitedrentals.firstsetup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.firstsetup.FirstSetupContract
import com.elterel.unitedrentals.databinding.AllSetBinding
import com.elterel.unitedrentals.util.AlertHelper
import com.elterel.unitedrentals.util.extensions.hide
import com.elterel.unitedrentals.util.extensions.hideKeyboard
import com.elterel.unitedrentals.util.extensions.show
import org.koin.core.component.inject

/**
 * Layout for the View Dashboard Page
 */
class AllSetLayout(context: Context, attributeSet: AttributeSet?) : FirstSetupView(context, attributeSet), FirstSetupContract.AllSetView {
    /**
     * Inflated without attaching so init can add the root itself; it is declared above init so it
     * already exists when initLayout runs from there.
     */
    private val binding = AllSetBinding.inflate(LayoutInflater.from(context), this, false)

    private val alertHelper: AlertHelper by inject()
    private lateinit var presenter: FirstSetupContract.Presenter
    private var onboardingListener: OnboardingListener? = null
    private lateinit var accountSelectorListAdapter: AccountSelectorListAdapter

    /**
     * Runs once on construction, before any presenter is attached, so the adapter is already ready
     * for setAccounts, selectAccount and getSelectedAccount before attachPresenter is called.
     */
    init {
        initLayout()
        addView(binding.root)
    }

    override fun initLayout() {
        // These handlers read the lateinit presenter only when tapped, so a tap before
        // attachPresenter throws UninitializedPropertyAccessException. The dashboard tap first
        // handles the click, then reports the account-selected event.
        binding.viewDashboardBtn.setOnClickListener {
            presenter.handleViewDashboardButtonClicked()
            presenter.callFirstSetupAccountSelectedEvent()
        }

        binding.linkRentalAccountBtn.setOnClickListener {
            presenter.handleLinkRentalAccountButtonClicked()
        }

        binding.nonUrEmployeeRefreshBtn.setOnClickListener {
            presenter.fetchAccounts()
        }

        initAdapter()
    }

    override fun selectAccount(position: Int) {
        accountSelectorListAdapter.resetItem(position)
    }

    private fun initAdapter() {
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        accountSelectorListAdapter = AccountSelectorListAdapter(object : AccountSelectorViewHolder.AccountSelectorClickListener {
            override fun onClick(data: AccountSelectorListItem, position: Int) {
                // The cast throws ClassCastException unless the tapped item also implements
                // FirstSetupContract.Model; the keyboard is hidden only after the presenter has
                // received the choice.
                presenter.handleAccountSelected(data as FirstSetupContract.Model, position)
                this@AllSetLayout.hideKeyboard()
            }
        })

        binding.nonUrEmployeeAccountList.apply {
            layoutManager = manager
            adapter = accountSelectorListAdapter
        }
    }

    // region FirstSetupContract.AllSetView
    override fun viewDashboard() {
        // Does nothing when no listener was attached or it was set to null.
        onboardingListener?.onViewDashboardClicked()
    }

    override fun attachPresenter(presenter: FirstSetupContract.Presenter) {
        this.presenter = presenter
        // The view is registered before setViewDataBasedOnUserType so the presenter can call back
        // into the show and hide methods below while configuring it.
        this.presenter.attachAllSetView(this)
        this.presenter.setViewDataBasedOnUserType()

        binding.nonUrEmployeeSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting moves focus off the search field to the account container; returning
                // true marks the submit as handled.
                binding.nonUrEmployeeSearchView.clearFocus()
                binding.nonUrEmployeeContainer.requestFocus()
                return true
            }

            override fun onQueryTextChange(searchString: String?): Boolean {
                // Null text is skipped, but every other change, including an empty string after
                // clearing the field, refilters the account list.
                searchString?.let {
                    presenter.filterAccounts(searchString)
                }
                return true
            }

        })
    }

    override fun attachOnboardingListener(onboardingListener: OnboardingListener?) {
        this.onboardingListener = onboardingListener
    }

    override fun setAccounts(accounts: List<ListItem>) {
        accountSelectorListAdapter.setItems(accounts)
    }

    override fun showAllSetView() {
        binding.allSetContainer.show()
    }

    override fun hideAllSetView() {
        binding.allSetContainer.hide()
    }

    override fun showNonUrEmployeeView() {
        binding.nonUrEmployeeContainer.show()
    }

    override fun hideNonUrEmployeeView() {
        binding.nonUrEmployeeContainer.hide()
    }

    override fun showNonUrEmployeeNoAccountContainer() {
        // The no-account group and the dashboard button are toggled opposite each other, here and
        // in hideNonUrEmployeeNoAccountContainer.
        binding.nonUrEmployeeNoAccountGroup.show()
        binding.viewDashboardBtn.hide()
    }

    override fun hideNonUrEmployeeNoAccountContainer() {
        binding.nonUrEmployeeNoAccountGroup.hide()
        binding.viewDashboardBtn.show()
    }

    override fun showNonUrEmployeeAccounts() {
        binding.nonUrEmployeeAccountListContainer.show()
    }

    override fun hideNonUrEmployeeAccounts() {
        binding.nonUrEmployeeAccountListContainer.hide()
    }

    override fun disableViewDashboardButton() {
        binding.viewDashboardBtn.isEnabled = false
    }

    override fun enableViewDashboardButton() {
        binding.viewDashboardBtn.isEnabled = true
    }

    override fun showProgressBar() {
        binding.progressBarNonEmployee.show()
    }

    override fun hideProgressBar() {
        // Hides the fullscreen overlay as well as the small bar, then focuses the account
        // container, the same target used on search submit.
        binding.progressBarNonEmployee.hide()
        binding.fullscreenProgressBarContainer.hide()
        binding.nonUrEmployeeContainer.requestFocus()
    }

    override fun showNonUrLinkAccountTexts() {
        binding.nonUrLinkAccountContainer.show()
    }

    override fun hideNonUrLinkAccountTexts() {
        binding.nonUrLinkAccountContainer.hide()
    }

    override fun getSelectedAccount(): Int {
        return accountSelectorListAdapter.selectedPosition
    }

    override fun showNoAccountsProgressBar() {
        // Shows the same overlay as showFullscreenProgressBar, but first clears any alerts shown
        // through AlertHelper.
        alertHelper.clearAlerts()
        binding.fullscreenProgressBarContainer.show()
    }

    override fun showFullscreenProgressBar() {
        binding.fullscreenProgressBarContainer.show()
    }

    override fun hideFullscreenProgressBar() {
        binding.fullscreenProgressBarContainer.hide()
    }
    // endregion FirstSetupContract.AllSetView
}
