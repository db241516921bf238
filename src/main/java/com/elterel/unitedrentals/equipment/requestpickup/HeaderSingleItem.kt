/*
 * A header view that shows one rental item's id, name, image and, for bulk items only, its
 * quantities. Each of the two public setData overloads maps its own item type into
 * RentalHeaderData. Both then pass it to one private setData, which writes every bound view. The
 * binding is inflated in each constructor, so the views exist before any setData call can reach
 * them.
 */
package com.elterel.unitedrentals.equipment.requestpickup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.EquipmentHeaderSingleItemBinding
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.ScheduledPickupItem
import com.elterel.unitedrentals.util.extensions.hide
import com.elterel.unitedrentals.util.extensions.loadImageCenterCrop
import com.elterel.unitedrentals.util.extensions.show

class HeaderSingleItem : LinearLayout {

    /**
     * Assigned by init() in each constructor. Because it is lateinit, reading it before init()
     * runs would throw UninitializedPropertyAccessException.
     */
    private lateinit var binding: EquipmentHeaderSingleItemBinding

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context?, attributeSet: AttributeSet, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr) {
        init()
    }

    private fun init() {
        // Passing true as attachToRoot adds the inflated layout as children of this LinearLayout,
        // so no separate addView call is needed.
        binding = EquipmentHeaderSingleItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setData(rental: SchedulePickupListItem, labelText: String) {

        // The arguments are positional and must follow RentalHeaderData's order. Here itemId fills
        // equipmentItemId and quantityPendingPickup fills quantityPendingPickup.
        setData(RentalHeaderData(
            rental.imageUrl,
            rental.quantity,
            rental.name,
            rental.id,
            rental.itemId,
            rental.quantityOnRent,
            rental.bulkItem,
            rental.quantityPickedUp,
            rental.quantityPendingPickup), labelText)
    }

    fun setData(rental: ScheduledPickupItem, labelText: String) {

        // The original on-rent and original pending-pickup counts fill quantityOnRent and
        // quantityPendingPickup. For a scheduled pickup, the header therefore shows those original
        // figures.
        setData(RentalHeaderData(
            rental.image,
            rental.quantity,
            rental.name,
            rental.id,
            rental.equipmentItemId,
            rental.originalQuantityOnRent,
            rental.isBulkItem,
            rental.quantityPickedUp,
            rental.originalQuantityPendingPickup), labelText)

    }

    private fun setData(rental: RentalHeaderData, labelText: String) {
        binding.equipmentId.text = rental.equipmentItemId
        binding.equipmentName.text = rental.name
        binding.equipmentImg.loadImageCenterCrop(binding.equipmentImg, rental.image, R.drawable.ic_img_placeholder_equipment)


        // Non-bulk items hide the whole quantity block. Every call sets visibility explicitly, so
        // a view that previously showed a bulk item does not keep its old numbers.
        if (rental.isBulkItem) {
            binding.quantityContainer.show()
            binding.quantityLabel.text = labelText
            binding.equipmentExtendQuantity.text = rental.quantityOnRent.toString()

            // The picked-up and pending counts are summed. For example, 2 picked up plus 3 pending
            // shows 5, while 0 plus 0 hides the on-pickup row.
            val qtyOnPickup = rental.quantityPickedUp + rental.quantityPendingPickup
            if (qtyOnPickup > 0) {
                binding.quantityOnPickupContainer.show()
                binding.quantityOnPickupValue.text = qtyOnPickup.toString()
            } else {
                binding.quantityOnPickupContainer.hide()
            }
        } else {
            binding.quantityContainer.hide()
        }
    }

    /**
     * The common shape both item types are converted to. The quantity and id fields are carried
     * along, but setData never displays them.
     */
    data class RentalHeaderData(val image: String,
                                val quantity: Int,
                                val name: String,
                                val id: String,
                                val equipmentItemId: String,
                                val quantityOnRent: Int,
                                val isBulkItem: Boolean,
                                val quantityPickedUp: Int,
                                val quantityPendingPickup: Int)
}
