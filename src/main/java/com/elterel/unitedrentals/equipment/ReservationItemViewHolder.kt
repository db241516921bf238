/*
 * Fills one reservation row from a ReservationListItem: the image through Glide, the id, name and
 * quantity text, a status label tinted from a theme attribute, and an instructions line joining a
 * label resource with the reservation date and time. Taps on the row and on the quick-actions
 * button go, with the bound item, to the TransactionClickListener handed in by
 * ReservationItemDelegate.
 */
package com.elterel.unitedrentals.equipment

import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.databinding.ReservationListItemBinding
import com.elterel.unitedrentals.equipment.detail.customviews.DetailElementView
import com.elterel.unitedrentals.util.createLabelValueRegular
import com.elterel.unitedrentals.util.extensions.addRipple
import com.elterel.unitedrentals.util.extensions.getColorFromAttr
import com.elterel.unitedrentals.util.extensions.hide
import com.elterel.unitedrentals.util.extensions.show
import kotlinx.android.extensions.LayoutContainer

class ReservationItemViewHolder(
    private val binding: ReservationListItemBinding,
    adapter: ListAdapter<ReservationListItem>,
    private val callback: TransactionClickListener
) : ListViewHolder<ReservationListItem>(binding, adapter), LayoutContainer {

    override fun bindData(data: ReservationListItem) {
        with(binding) {
            root.addRipple()
            loadImage(data.reservationImage)
            reservationId.text = data.transactionId
            reservationName.text = data.name
            reservationQuantity.text = data.reservationQuantity
            reservationStatus.text = data.getFormattedStatus(itemView.resources)
            // statusTextColor is a theme attribute id, so it is resolved through the row's context
            // before reaching setTextColor.
            reservationStatus.setTextColor(itemView.context.getColorFromAttr(data.statusTextColor))

            // Joined through the date_at_time format string; the result is used only when
            // instructions are present.
            val reservationDateAndTime = binding.root.resources.getString(
                R.string.date_at_time,
                data.reservationDate,
                data.reservationTime
            )

            // Both branches set visibility, so whether the line shows depends only on this item,
            // not on what the row showed before.
            if (data.reservationInstructions == null) {
                reservationInstructions.hide()
            } else {
                reservationInstructions.text = itemView.context.getString(
                        data.reservationInstructions!!
                    ).createLabelValueRegular(
                        reservationDateAndTime,
                        DetailElementView.Separator.COLON
                    )
                reservationInstructions.show()
            }

            // Set on every bind so each lambda captures the item now shown.
            root.setOnClickListener { callback.onItemClicked(data) }
            quickActionsButton.setOnClickListener { callback.onQuickActionsButtonClicked(data) }
        }
    }

    override val containerView: View
        get() = itemView

    /**
     * An empty URL clears any earlier Glide request and shows the logo directly. Otherwise the same
     * logo serves as the placeholder while the image loads.
     */
    private fun loadImage(imageUrl: String) {
        if (imageUrl.isNotEmpty()) {
            Glide.with(itemView).load(imageUrl).centerCrop().placeholder(R.drawable.ur_logo_small_grey).into(binding.reservationImage)
        } else {
            Glide.with(itemView).clear(binding.reservationImage)
            binding.reservationImage.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ur_logo_small_grey))
        }
    }

    /**
     * Receives the bound item for taps on the whole row or on its quick-actions button.
     */
    interface TransactionClickListener {
        fun onItemClicked(data: ReservationListItem)
        fun onQuickActionsButtonClicked(data: ReservationListItem)
    }
}
