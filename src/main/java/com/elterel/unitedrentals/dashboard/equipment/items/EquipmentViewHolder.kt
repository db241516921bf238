/*
 * Fills one upcoming-equipment row from an EquipmentListItem: photo, name, jobsite, main status,
 * optional sub-status and warning icon. bindData is the single entry point; it takes the status
 * color from getColorByStatus, sub-status visibility from a private TextView extension, and the
 * icon from setWarningIcon. Row taps pass through the shared DoubleClickGuard before reaching
 * EquipmentActions.
 */
package com.elterel.unitedrentals.dashboard.equipment.items

import android.view.View
import android.widget.TextView
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.databinding.UpcomingEquipmentItemBinding
import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity
import com.elterel.unitedrentals.util.DoubleClickGuard
import com.elterel.unitedrentals.util.extensions.addRipple
import com.elterel.unitedrentals.util.extensions.clearDrawables
import com.elterel.unitedrentals.util.extensions.getColorFromAttr
import com.elterel.unitedrentals.util.extensions.loadImageCenterCrop
import com.elterel.unitedrentals.util.extensions.setDrawableLeft
import kotlinx.android.extensions.LayoutContainer

class EquipmentViewHolder(
    private val actions: EquipmentActions,
    private val binding: UpcomingEquipmentItemBinding,
    adapter: ListAdapter<EquipmentListItem>,
    private val doubleClickGuard: DoubleClickGuard
) : ListViewHolder<EquipmentListItem>(binding, adapter), LayoutContainer {

    override fun bindData(data: EquipmentListItem) {
        containerView?.addRipple()
        // The listener is set again on every bind so that it captures the current item; otherwise
        // a recycled row would report the item it showed before.
        containerView?.setOnClickListener { doubleClickGuard.preventDoubleClick { actions.onEquipmentClick(data) } }
        binding.upcomingEquipmentPhoto.loadImageCenterCrop(itemView, data.photoUrl, R.drawable.ic_img_placeholder_equipment)
        binding.upcomingEquipmentName.text = data.name
        binding.upcomingEquipmentJobsite.text = data.jobsiteName
        binding.upcomingEquipmentMainStatus.text = data.mainStatus
        binding.upcomingEquipmentMainStatus.setTextColor(getColorByStatus(data.statusCodeEntity))
        // The text is still assigned when the view is hidden, so the view's visibility alone
        // decides whether an empty sub-status shows.
        binding.upcomingEquipmentSubStatus.isVisible(data.subStatus)
        binding.upcomingEquipmentSubStatus.text = data.subStatus
        // The icon is either set or cleared on every bind so that a recycled row never keeps
        // another item's icon. It sits on the sub-status view, so it is hidden whenever that view
        // is GONE.
        setWarningIcon(data.showWarningIcon)
    }

    private fun setWarningIcon(showWarningIcon: Boolean) {
        if (showWarningIcon) {
            binding.upcomingEquipmentSubStatus.setDrawableLeft(R.drawable.ic_warning_small)
        } else {
            binding.upcomingEquipmentSubStatus.clearDrawables()
        }
    }

    /**
     * Null or "" gives GONE, which frees the space the view would take; any other text gives
     * VISIBLE.
     */
    private fun TextView.isVisible(statusInfo: String?) {
        this.visibility = if (statusInfo.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Four statuses map to their own theme attributes, and every other status falls back to
     * colorStatusDefault.
     */
    private fun getColorByStatus(statusCodeEntity: DeliveryStatusEntity): Int {
        return when (statusCodeEntity) {
            DeliveryStatusEntity.Delivered -> itemView.context.getColorFromAttr(R.attr.colorStatusDelivered)
            DeliveryStatusEntity.PendingDue -> itemView.context.getColorFromAttr(R.attr.colorStatusPending)
            DeliveryStatusEntity.ServiceRequested -> itemView.context.getColorFromAttr(R.attr.colorStatusServiceRequested)
            DeliveryStatusEntity.ScheduledForPickup -> itemView.context.getColorFromAttr(R.attr.colorStatusPickup)
            else -> itemView.context.getColorFromAttr(R.attr.colorStatusDefault)
        }
    }

    /**
     * Returning itemView makes the ripple and click listener cover the whole row.
     */
    override val containerView: View?
        get() = itemView
}
