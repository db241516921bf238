/*
 * Sets up the orders RecyclerView of EquipmentContentFragment. Click listeners for rental and
 * reservation rows forward to the presenter through the double-click guard, and an
 * OrdersListAdapter built from them is stored in the fragment's orderAdapter. The list then gets
 * its layout manager, entry animation and sticky header decoration. Last, a full download may be
 * started. The fragment must be attached with its binding created, since requireContext and the
 * activity cast depend on it.
 */
package com.elterel.unitedrentals.equipment

import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.list.HeaderItemDecoration
import com.elterel.unitedrentals.core.presenters.orders.EquipmentContract
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.util.DoubleClickGuard

fun EquipmentContentFragment.setupAdapter(presenter: EquipmentContract.Presenter, doubleClickGuard: DoubleClickGuard) {
    val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    val rentalListener = object : DisplayOrderViewHolder.TransactionClickListener {
        override fun onQuickActionsButtonClicked(data: RentalListItem) {
            // Every handler in both listeners runs through the same doubleClickGuard instance, so
            // rows and quick-action buttons share one guard.
            doubleClickGuard.preventDoubleClick {
                presenter.handleQuickActionsButtonClicked(data)
            }
        }

        override fun onItemClicked(data: RentalListItem) {
            doubleClickGuard.preventDoubleClick {
                presenter.handleDisplayOrderClicked(data)
            }
        }
    }

    val reservationListener = object : ReservationItemViewHolder.TransactionClickListener {
        override fun onItemClicked(data: ReservationListItem) {
            doubleClickGuard.preventDoubleClick {
                presenter.handleReservationItemClicked(data)
            }
        }

        override fun onQuickActionsButtonClicked(data: ReservationListItem) {
            doubleClickGuard.preventDoubleClick {
                presenter.handleQuickActionsButtonClicked(data)
            }
        }
    }

    // Stored on the fragment before the list is configured, because the header decoration below
    // looks items up through orderAdapter.
    orderAdapter = OrdersListAdapter(rentalListener, reservationListener)
    val layoutAnimationController = AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.equipment_list_animation)

    binding.ordersList.apply {
        this.layoutManager = layoutManager
        adapter = orderAdapter
        layoutAnimation = layoutAnimationController
        // Positions whose item is a JobsiteHeaderListItem are drawn as headers; if orderAdapter is
        // null, no position counts as a header.
        addItemDecoration(HeaderItemDecoration(binding.ordersList) {
            orderAdapter?.getItemAt(it) is JobsiteHeaderListItem
        })
    }

    // Assumes the host activity is MainActivity; the cast fails for any other host or a detached
    // fragment.
    if (equipmentRequireFullReload()) {
        (activity as MainActivity).download(MainDownloadArgs.Builder().build())
    }
}
