/*
 * Binds one RentalListItem onto an order row: end date, colored status, name, id, image and GPS
 * icon, plus optional quantity lines and a delivery sub-status. bindData is the single entry point
 * and calls the private helpers. Each helper sets its views in both the shown and the hidden case,
 * so values left from an item bound earlier are overwritten or hidden when the row is reused. Row
 * and quick-action clicks go to the TransactionClickListener along with the item that was bound.
 */
package com.elterel.unitedrentals.equipment

import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.databinding.OrderRowItemBinding
import com.elterel.unitedrentals.equipment.detail.customviews.DetailElementView
import com.elterel.unitedrentals.util.createLabelSpan
import com.elterel.unitedrentals.util.extensions.addRipple
import com.elterel.unitedrentals.util.extensions.clearDrawables
import com.elterel.unitedrentals.util.extensions.getColorFromAttr
import com.elterel.unitedrentals.util.extensions.hide
import com.elterel.unitedrentals.util.extensions.setDrawableLeft
import com.elterel.unitedrentals.util.extensions.show
import kotlinx.android.extensions.LayoutContainer

class DisplayOrderViewHolder(
    private val binding: OrderRowItemBinding,
    adapter: ListAdapter<RentalListItem>,
    private val callback: TransactionClickListener
) : ListViewHolder<RentalListItem>(binding, adapter), LayoutContainer {
    /**
     * The container is the row view itself, so view lookups through LayoutContainer stay within
     * this row.
     */
    override val containerView: View get() = itemView

    /**
     * Implemented by the list's owner. Each callback receives the item that was bound to the row
     * when it was clicked.
     */
    interface TransactionClickListener {

        /**
         * Handle a basic click on an equipment item.
         *
         * @param data - the data item clicked.
         */
        fun onItemClicked(data: RentalListItem)

        /**
         * Handle a click on the quick actions UI.
         *
         * @param data - the item quick action was triggered for.
         */
        fun onQuickActionsButtonClicked(data: RentalListItem)
    }

    override fun bindData(data: RentalListItem) {
        binding.root.addRipple()

        binding.endDate.text = data.endDate

        // statusTextColor is passed through getColorFromAttr against this row's context before it
        // is applied.
        binding.equipmentStatus.setTextColor(
            itemView.context.getColorFromAttr(data.statusTextColor)
        )
        binding.equipmentStatus.text = data.displayedStatus
        setQuantityIfNeeded(data)
        setSubStatusIfNeeded(data)
        binding.equipmentName.text = data.name
        binding.equipmentId.text = data.itemId
        loadImage(data.imageUrl)

        // The listeners are set again on every bind, so each lambda captures the current item and
        // not one from an earlier binding.
        binding.root.setOnClickListener {
            callback.onItemClicked(data)
        }

        binding.quickActionsButton.setOnClickListener {
            callback.onQuickActionsButtonClicked(data)
        }

        if (data.isGPSEnabled) {
            binding.gpsIcon.show()
        } else {
            binding.gpsIcon.hide()
        }
    }

    private fun setQuantityIfNeeded(item: RentalListItem) {
        if (item.showQuantities) {
            binding.quantityOnPickup.visibility = View.VISIBLE
            // The on-pickup figure is the sum of pending and picked-up quantities: for example, 2
            // pending plus 3 picked up shows 5.
            binding.quantityOnPickup.text =
                itemView.context.getString(R.string.quantity_on_pickup)
                    .createLabelSpan(
                        (item.quantityPendingPickup + item.quantityPickedUp).toString(),
                        DetailElementView.Separator.COLON)
            binding.quantityOnRent.visibility = View.VISIBLE
            binding.quantityOnRent.text =
                itemView.context.getString(R.string.quantity_on_rent)
                    .createLabelSpan(item.quantityOnRent.toString(), DetailElementView.Separator.COLON)
        } else {
            // GONE, not INVISIBLE, so the hidden quantity lines take up no space in the row.
            binding.quantityOnPickup.visibility = View.GONE
            binding.quantityOnRent.visibility = View.GONE
        }
    }

    private fun setSubStatusIfNeeded(item: RentalListItem) {
        // When the sub-status is null, the warning drawable is left untouched, which is fine
        // because the whole line is hidden.
        if (item.deliverySubStatus == null) {
            binding.equipmentSubStatus.visibility = View.GONE
        } else {
            binding.equipmentSubStatus.visibility = View.VISIBLE
            binding.equipmentSubStatus.text = item.deliverySubStatus
            setWarningIconIfNeeded(item)
        }
    }

    private fun setWarningIconIfNeeded(item: RentalListItem) {
        if (item.deliveryWarningIcon) {
            binding.equipmentSubStatus.setDrawableLeft(R.drawable.ic_warning_small)
        } else {
            // Clearing is needed on reused rows, where an earlier item may have set the warning
            // drawable.
            binding.equipmentSubStatus.clearDrawables()
        }
    }

    private fun loadImage(imageUrl: String) {
        // An empty URL clears any earlier Glide request and shows the grey logo at once; otherwise
        // the logo is the placeholder while loading.
        if (imageUrl.isNotEmpty()) {
            Glide.with(itemView).load(imageUrl)
                .centerCrop()
                .placeholder(R.drawable.ur_logo_small_grey)
                .into(binding.equipmentImage)
        } else {
            // Clearing cancels any pending load for this view, so an earlier item's image cannot
            // arrive after the logo is set.
            Glide.with(itemView).clear(binding.equipmentImage)
            binding.equipmentImage.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ur_logo_small_grey
                )
            )
        }

    }
}
