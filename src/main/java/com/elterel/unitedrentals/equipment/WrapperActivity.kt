/*
 * Hosts one fragment, chosen by the FRAGMENT_TYPE extra of the launching intent, under a toolbar
 * with a close icon and the contract title. CONTRACT_DETAIL_TYPE is the only value handled. It
 * adds a ContractDetailFragment that receives the whole extras bundle, FRAGMENT_TYPE included, as
 * its arguments.
 */
package com.elterel.unitedrentals.equipment

import android.os.Bundle
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.BaseActivity
import com.elterel.unitedrentals.equipment.detail.contract.ContractDetailFragment

class WrapperActivity : BaseActivity() {

    companion object {
        const val FRAGMENT_TYPE = "FRAGMENT_TYPE"
        const val CONTRACT_DETAIL_TYPE = "CONTRACT_DETAIL_TYPE"
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_wrapper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar()
        // Content is added only on a fresh start, because after recreation the fragment manager
        // restores the fragment it already holds, and adding it again would stack a second copy.
        if (savedInstanceState == null) initContent(intent.extras)
    }

    private fun initContent(extras: Bundle?) {

        extras?.also {
            val incomingFragmentName = it.getString(FRAGMENT_TYPE)

            // A missing or unrecognised type adds nothing, so the container stays empty.
            when (incomingFragmentName) {
                CONTRACT_DETAIL_TYPE -> {
                    val contractDetailFragment = ContractDetailFragment.newInstance()
                    if (intent != null) {
                        if (intent.extras != null)
                            contractDetailFragment.arguments = intent.extras
                    }
                    supportFragmentManager.beginTransaction()
                        .add(R.id.wrapper_content_container, contractDetailFragment)
                        .commit()
                }
            }
        }
    }

    private fun initToolbar() {
        setToolbarNavigationIcon(R.drawable.ic_navigation_close_white)
        // The close icon ends the activity directly rather than going through back handling.
        setToolbarNavigationOnClickListener { close() }
        setToolbarTitle(getString(R.string.contract_label))
    }

    private fun close() {
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
