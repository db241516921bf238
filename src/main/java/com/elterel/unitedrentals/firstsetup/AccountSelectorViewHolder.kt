/*
 * Binds one account row: text colours follow restriction, and the highlight and check follow the
 * adapter's selectedPosition. A click either opens a restricted-access dialog or reaches
 * AccountSelectorClickListener with the item and its current position. Restricted rows can still
 * be highlighted but never show the check.
 */
package com.elterel.unitedrentals.firstsetup

import android.app.Activity
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.databinding.AccountListItemBinding
import com.elterel.unitedrentals.login.infoDialog.InfoDialogTextProvider
import com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel
import com.elterel.unitedrentals.util.extensions.addRipple
import com.elterel.unitedrentals.util.extensions.getColorFromAttr
import com.elterel.unitedrentals.util.extensions.showAcceptOrCancelDialog

class AccountSelectorViewHolder(private val binding: AccountListItemBinding, adapter: ListAdapter<AccountSelectorListItem>, val callback: AccountSelectorViewHolder.AccountSelectorClickListener) : ListViewHolder<AccountSelectorListItem>(binding, adapter) {

    override fun bindData(data: AccountSelectorListItem) {
        // This runs on every bind, and the click listener below is likewise replaced each time.
        binding.root.addRipple()
        binding.accountNumberLabel.setTextColor(getTextColor(data))
        binding.accountNumber.text = data.id
        binding.accountNumber.setTextColor(getTextColor(data))
        binding.accountName.text = data.name
        binding.accountName.setTextColor(getTextColor(data))
        binding.accountLocation.text = data.location
        binding.accountLocation.setTextColor(getTextColor(data))


        // Selection is derived, not stored: for example, a selectedPosition of 2 marks only the
        // row bound at position 2, and the item's isSelected is overwritten to match.
        data.isSelected = (adapterPosition) == adapter.selectedPosition
        binding.restricted.visibility = if (data.isRestricted) View.VISIBLE else View.GONE
        // The check needs the row to be both selected and unrestricted, while the background below
        // depends on selection alone.
        binding.check.visibility = if (data.isSelected && !data.isRestricted) View.VISIBLE else View.GONE
        val colorRes = if(data.isSelected) R.color.light_blue_8 else android.R.color.transparent
        binding.selectAccountItem.setBackgroundColor(
            ContextCompat.getColor(
                itemView.context,
                colorRes
            )
        )

        // adapterPosition is read when the click happens, not when the row is bound, so it
        // reflects the row's current position.
        binding.root.setOnClickListener {
            // Restricted accounts cannot be selected; explain why instead
            if (data.isRestricted) {
                showRestrictedAccountDialog()
                return@setOnClickListener
            }
            callback.onClick(data, adapterPosition)

        }
    }

    @ColorInt
    private fun getTextColor(data: AccountSelectorListItem): Int {
        // This is called four times per bind, and restricted rows use the disabled colour
        // attribute for all their text.
        val attr = if (data.isRestricted) R.attr.colorItemDisabled else R.attr.colorOnSecondary
        return itemView.context.getColorFromAttr(attr)
    }

    /**
     * The dialog appears only when itemView.context is an Activity; with any other context it is
     * silently skipped.
     */
    private fun showRestrictedAccountDialog() {
        ( object : InfoDialogTextProvider {
            override val title: String get() {
                return itemView.context.getString(R.string.access_restricted)
            }
            override val subTitle: String get() {
                return itemView.context.getString(R.string.digital_access_is_restricted)
            }
            override val cancel: String get() {
                return itemView.context.getString(R.string.got_it)
            }
            override val accept: String get() {
                return ""
            }
            override val linkButton: String get() {
                return ""
            }
        }).apply {
            val model =  InfoDialogViewModel(this, true)
            model.showAcceptButton = false
            (itemView.context as? Activity)?.showAcceptOrCancelDialog(model)
        }
    }

    /**
     * Receives taps on unrestricted rows only, with the item and its position at the time of the
     * tap.
     */
    interface AccountSelectorClickListener {
        fun onClick(data: AccountSelectorListItem, position: Int)
    }
}
