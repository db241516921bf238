/*
 * Shows the account list in a full-screen dialog and sends every user action to an injected
 * presenter: close, add, search text, link rental account and row taps. The presenter answers
 * through the view methods here. These toggle the progress bar, the empty message and the non-UR
 * texts, fill the list, open a browser or start SignInHostActivity. onViewCreated must build the
 * adapter, then attach the view, then call initViewBasedOnUserType, then call fetchAccounts. The
 * binding lives only between onCreateView and onDestroyView.
 */
package com.elterel.unitedrentals.accounts

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.FocusableDialogFragment
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.accounts.AccountSelectorContract
import com.elterel.unitedrentals.databinding.FragmentAccountSelectorBinding
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlowEnum
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.util.extensions.hide
import com.elterel.unitedrentals.util.extensions.openLinkInBrowser
import com.elterel.unitedrentals.util.extensions.show
import org.koin.android.ext.android.inject

class AccountSelectorFragment : FocusableDialogFragment(), AccountSelectorContract.View {
    private val presenter: AccountSelectorContract.Presenter by inject()

    private var screenNameArgument: String? = null

    private var _binding: FragmentAccountSelectorBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, because
     * _binding is null at those times.
     */
    private val binding: FragmentAccountSelectorBinding get() = _binding!!

    /**
     * Assigned in initAdapter from onViewCreated, so setAccounts before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var accountsAdapter: AccountListAdapter

    companion object {
        const val REQ_CODE = 222
        const val ACCOUNT = "ACCOUNT"

        /**
         * Supplies an empty Bundle, so arguments is non-null but holds no "eventScreenName" and
         * screenNameArgument stays null unless a caller adds it.
         */
        fun newInstance() = AccountSelectorFragment().apply { arguments = Bundle() }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullscreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentAccountSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The value is null when the argument is absent, and it is later passed to the presenter
        // and to SignInHostActivity.
        screenNameArgument = arguments?.getString("eventScreenName")
        // The adapter must exist before fetchAccounts below, because the presenter may call
        // setAccounts straight away.
        initAdapter()
        with(binding) {
            dialogHeader.dialogTitle.text = context?.getString(R.string.account_selector_toolbar_title)
            dialogHeader.closeDialogBtn.setOnClickListener { presenter.handleCloseButtonClicked() }
            dialogHeader.dialogHeaderExtraIcon.setOnClickListener { presenter.handleAddAccountButtonClicked() }
            searchViewHeaderAccountSelect.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting only hides the keyboard, because filtering already ran on each text
                // change.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    searchViewHeaderAccountSelect.searchView.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Every change is forwarded, including a cleared or null query, so the
                    // presenter decides what an empty search shows.
                    presenter.searchAccount(newText)
                    return true
                }
            })
            linkRentalAccountBtn.setOnClickListener { presenter.handleLinkRentalAccountClicked() }
            // The view is attached before the two calls below so that their callbacks reach this
            // fragment.
            presenter.attachView(this@AccountSelectorFragment)
            presenter.initViewBasedOnUserType()
            presenter.fetchAccounts()
            setFocusableView(searchViewHeaderAccountSelect.searchView)
            addFocusToView(accountList)
        }
    }

    private fun initAdapter() {
        val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        accountsAdapter = AccountListAdapter(object : AccountViewHolder.OnAccountClickListener {
            override fun onClick(data: AccountListItem) {
                // This cast throws ClassCastException unless the tapped AccountListItem also
                // implements AccountSelectorContract.Model.
                presenter.handleAccountItemClicked(data as AccountSelectorContract.Model)
            }
        })
        binding.accountList.apply {
            layoutManager = mLayoutManager
            adapter = accountsAdapter
        }
    }

    override fun setAccounts(accounts: List<ListItem>) {
        accountsAdapter.setItems(accounts)
    }

    override fun addAccountFromBrowser(url: String) {
        openLinkInBrowser(url)
    }

    override fun hideProgressBar() {
        binding.progressBar.hide()
    }

    override fun showProgressBar() {
        binding.progressBar.show()
    }

    override fun showNoAccountFoundMessage() {
        binding.errorMessage.show()
    }

    override fun hideNoAccountFoundMessage() {
        binding.errorMessage.hide()
    }

    /**
     * Presenter cleanup runs when the fragment is destroyed, after onDestroyView has already
     * released the binding.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun navigateToLinkRentalAccount() {
        // This throws ClassCastException if the presenter returns anything other than a
        // NavigationFlowSourceScreen.
        val sourceScreen = presenter.prepareSourceScreenToSend(screenNameArgument) as NavigationFlowSourceScreen
        // When the fragment is detached, context is null and no activity is started.
        context?.let { context ->
            Intent(context, SignInHostActivity::class.java).apply {
                putExtra(
                    "flow",
                    EnterEmailStartingFlow(
                        EnterEmailStartingFlowEnum.LinkRentalAccount,
                        "",
                        sourceScreen
                    )
                )
                // The extra is added only when present, so the target activity sees it as missing
                // rather than null.
                if (screenNameArgument != null)
                    putExtra("eventScreenName", screenNameArgument)
                context.startActivity(this)
            }
        }
    }

    override fun showNonUrLinkAccountTexts() {
        binding.nonUrLinkAccountContainer.show()
    }

    override fun hideNonUrLinkAccountTexts() {
        binding.nonUrLinkAccountContainer.hide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops references to the destroyed views, and any later binding
        // access throws.
        _binding = null
    }
}
