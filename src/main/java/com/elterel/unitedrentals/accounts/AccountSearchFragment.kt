/*
 * Dialog that lets the user search for an account and pick one. Submitting a query calls
 * viewModel.searchAccount, and the fragment then reacts only to LiveData from
 * AccountSearchViewModel. Visibility flags toggle the list, the empty message and the progress
 * bar; item lists go to the adapter; and a selection event dismisses the dialog. The view binding
 * exists only between onCreateView and onDestroyView. initAdapter must run before initObservers
 * because the item observer writes to the lateinit adapter. Authorization failures show an
 * unauthorized message and send the user to login.
 */
package com.elterel.unitedrentals.accounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.accounts.presenters.AccountSearchViewModel
import com.elterel.unitedrentals.base.BaseDialogFragment
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.databinding.FragmentAccountSearchBinding
import com.elterel.unitedrentals.util.extensions.hide
import com.elterel.unitedrentals.util.extensions.show
import org.koin.android.ext.android.inject

class AccountSearchFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(): AccountSearchFragment{
            val accountSearchFragment = AccountSearchFragment()
            val args = Bundle()
            accountSearchFragment.arguments = args
            return accountSearchFragment
        }

        const val REQ_CODE = 222
    }

    /**
     * Injected lazily through Koin, so the view model is resolved on first use.
     */
    private val viewModel: AccountSearchViewModel by inject()

    private var _binding: FragmentAccountSearchBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws a
     * NullPointerException.
     */
    private val binding: FragmentAccountSearchBinding get() = _binding!!

    private lateinit var accountsAdapter: AccountListAdapter

    //region OVERRIDE ------------------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAccountSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the adapter must exist before any observer can deliver items to setItems.
        initAdapter()
        initObservers()

        binding.dialogHeader.dialogTitle.text = context?.getString(R.string.account_selector_toolbar_title)
        binding.dialogHeader.closeDialogBtn.also { button ->
            button.setOnClickListener {
                dismiss()
            }
        }
        binding.searchViewHeaderAccountSearch.searchView.also { searchViewBarCode ->
            searchViewBarCode.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Clearing focus drops the soft keyboard once a search is submitted.
                    binding.searchViewHeaderAccountSearch.searchView.clearFocus()

                    // A null query triggers no search.
                    query?.let {
                        viewModel.searchAccount(it)
                    }

                    // Returning true marks the submit as handled, so SearchView does not run its
                    // default search action.
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {

                    return true
                }
            })
        }
    }



    override fun onDestroy() {
        super.onDestroy()

        // Stops pending view model work when the fragment itself is destroyed, not just its view.
        viewModel.cancelActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the binding so this fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun hideProgressBar() {
        binding.progressBar.hide()
    }

    override fun showProgressBar() {
        binding.progressBar.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.FullscreenDialog)
    }
    //endregion

    //region PRIVATE ------------------------------------------------------------------
    private fun initObservers() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // never touch a null binding.
        viewModel.isItemsListVisibleEvent().observe(viewLifecycleOwner) { isVisible ->
            if (isVisible) {
                showItems()
            } else {
                hideItems()
            }
        }

        viewModel.isNoAccountFoundMessageVisibleEvent().observe(viewLifecycleOwner) { isVisible ->
            if (isVisible) {
                showNoAccountFoundMessage()
            } else {
                hideNoAccountFoundMessage()
            }
        }

        viewModel.isProgressBarVisible().observe(viewLifecycleOwner) { isVisible ->
            if (isVisible) {
                showProgressBar()
            } else {
                hideProgressBar()
            }

        }

        viewModel.hideKeyboardEvent.observe(viewLifecycleOwner, Observer {
            hideKeyboard()
        })

        viewModel.accountListItemsLiveData.observe(viewLifecycleOwner){
            accountsAdapter.setItems(it)
        }

        viewModel.accountSelectedEvent.observe(viewLifecycleOwner) {
            dismiss()
        }

        // An account error shows the unauthorized message first and then navigates to the login
        // screen.
        viewModel.noAccountErrorEvent.observe(viewLifecycleOwner){
            showUnAuthorizedException()
            navigateToLoginActivity(true)
        }
        viewModel.exceptionErrorEvent.observe(viewLifecycleOwner) { handleError(it) }
    }

    /**
     * Reportable errors get an error alert anchored on the view, and others go through
     * showMessage. An exception from either path falls back to the error alert with the same
     * message.
     */
    private fun handleError(error: ReportableErrorViewData){
        try {
            if (error.isReportable) {
                alertHelper.showErrorAlert(requireView(), error.message)
            } else {
                showMessage(error.message)
            }

        } catch (e: Exception) {
            alertHelper.showErrorAlert(requireView(), error.message)
        }
    }

    private fun initAdapter() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        accountsAdapter= AccountListAdapter(object : AccountViewHolder.OnAccountClickListener {
            override fun onClick(data: AccountListItem) {
                viewModel.handleAccountItemClicked(data)
            }
        })

        binding.accountList.layoutManager = layoutManager
        binding.accountList.adapter = accountsAdapter
        // Asks the view model for the last used account once the list is wired to the adapter.
        viewModel.getLastAccountUsed()
    }

    fun hideKeyboard() {
        // The keyboard is hidden by clearing the search view focus whenever the view model asks.
        binding.searchViewHeaderAccountSearch.searchView.clearFocus()
    }

    private fun showNoAccountFoundMessage() {
        binding.errorMessage.show()
    }

    private fun hideNoAccountFoundMessage() {
        binding.errorMessage.hide()
    }

    private fun hideItems() {
        binding.accountList.hide()
    }

    private fun showItems() {
        binding.accountList.show()
    }
    //endregion
}
