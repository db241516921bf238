/*
 * Shows the on-site contact for a pickup. It shows either a contact's name and phone with a change
 * button, or an empty state with a select button. Layouts drive it through the onSiteContact and
 * onChangeClick data-binding attributes, which call setContact and attach one click listener.
 * Every constructor inflates the layout before either attribute can run.
 */
package com.elterel.unitedrentals.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.PickupContactInformationBinding
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper

class PickupContactInformationView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        binding = PickupContactInformationBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    /**
     * The view has two exclusive states. An empty contact shows only the empty-state container.
     * Otherwise the contact container and change button are shown and filled. The name comes from
     * getContactName, which is given the localized you_text string.
     */
    fun setContact(onSiteContact: OnSiteContactPersonWrapper) {
        val empty = onSiteContact.isEmpty
        if (empty) {
            binding.contactContainer.visibility = View.GONE
            binding.changeBtn.visibility = View.GONE
            binding.emptyStateContainer.visibility = View.VISIBLE
        } else {
            binding.contactContainer.visibility = View.VISIBLE
            binding.changeBtn.visibility = View.VISIBLE
            binding.emptyStateContainer.visibility = View.GONE
            binding.phone.text = onSiteContact.contactPerson.phoneFormatted()
            binding.name.text = onSiteContact.getContactName(
                context.getString(R.string.you_text)
            )
        }
    }

    private lateinit var binding: PickupContactInformationBinding

    companion object {
        @BindingAdapter("onChangeClick")
        @JvmStatic
        fun onChangeClick(view: PickupContactInformationView, clickListener: View.OnClickListener) {
            view.binding.changeBtn.setOnClickListener(clickListener)
            view.binding.selectContactBtn.setOnClickListener(clickListener)
            view.binding.root.setOnClickListener(clickListener)
        }

        @BindingAdapter("onSiteContact")
        @JvmStatic
        fun onSiteContact(view: PickupContactInformationView, contact: OnSiteContactPersonWrapper) {
            view.setContact(contact)
        }
    }
}
