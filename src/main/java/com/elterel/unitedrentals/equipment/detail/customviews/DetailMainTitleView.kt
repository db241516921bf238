/*
 * Builds the header block of an equipment detail screen from a title, an id, an image, subtitle
 * and status lines, a jobsite, quantities and a GPS status. The layout is inflated into the view
 * itself, and construction hides every optional row. Each setter then fills one row and shows it,
 * so a row appears only once its setter has run, and calling a setter again overwrites that row's
 * text. The subtitle, status, sub-status and jobsite setters share the status divider and bottom
 * spacer, and the GPS setter shares the spacer. hideGpsStatus hides that spacer again, whichever
 * setter showed it.
 */
package com.elterel.unitedrentals.equipment.detail.customviews

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.DetailMainTitleViewBinding
import com.elterel.unitedrentals.util.createLabelSpan
import com.elterel.unitedrentals.util.extensions.getColorFromAttr
import com.elterel.unitedrentals.util.extensions.loadImageCenterCrop

class DetailMainTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Passing true attaches the inflated layout directly to this LinearLayout, so every child
     * referenced below belongs to this view.
     */
    private val binding: DetailMainTitleViewBinding =
        DetailMainTitleViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Starts from a collapsed header in which only the title row and any row not listed here are
     * visible. The setters then reveal the rows they fill.
     */
    init {
        with(binding) {
            equipmentId.isVisible = false
            detailMainImage.isVisible = false
            detailMainSubtitle.isVisible = false
            detailMainDeliveryStatus.isVisible = false
            detailMainSubStatus.isVisible = false
            detailMainJobsite.isVisible = false
            detailMainGpsStatus.isVisible = false
            statusDivider.root.isVisible = false
            gpsDivider.root.isVisible = false
            bottomSpacer.isVisible = false
            quantityOnPickup.isVisible = false
            quantityOnRent.isVisible = false
        }
    }

    fun setTitle(title: String) {
        binding.detailMainTitle.text = title
    }

    fun setEquipmentId(equipmentId: String) {
        // An empty id leaves the row hidden and keeps whatever text it already had.
        if (equipmentId.isEmpty()) return

        binding.equipmentId.text = context.getString(R.string.equipment_id, equipmentId)
        binding.equipmentId.isVisible = true
    }

    fun setImage(imageUrl: String) {
        binding.detailMainImage.isVisible = true
        // The image view is shown before loading begins, so the placeholder drawable fills the
        // slot until the image at the URL arrives or fails.
        binding.detailMainImage.loadImageCenterCrop(
            this, imageUrl,
            R.drawable.ic_img_placeholder_equipment
        )
    }

    fun setSubtitle(
        subtitle: String,
        subtitleBold: String? = null,
    ) {
        // The separator is appended even when no bold part is given, so plain text ends with it.
        val subtitleSpan = SpannableStringBuilder()
        subtitleSpan.append(subtitle)
            .append(DetailElementView.Separator.SPACE.value)
        subtitleBold?.let {
            StyleSpan(Typeface.BOLD).run {
                // The start offset is taken before the bold text is appended. For example, with
                // subtitle "Due" and a one-character separator, the offset is 4, and bold "Fri"
                // spans offsets 4 to 7.
                val range = subtitleSpan.length
                subtitleSpan.append(it)
                // INCLUSIVE_EXCLUSIVE means text inserted at the start of the span would be bold
                // and text added at its end would not.
                subtitleSpan.setSpan(this, range, subtitleSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

        binding.detailMainSubtitle.isVisible = true
        binding.statusDivider.root.isVisible = true
        binding.bottomSpacer.isVisible = true
        // Wraps the builder in an immutable SpannedString, so later edits to the builder cannot
        // change the displayed text.
        binding.detailMainSubtitle.text = SpannedString(subtitleSpan)
    }

    fun setStatus(
        status: String,
        @AttrRes color: Int = R.attr.colorPrimary
    ) {
        binding.statusDivider.root.isVisible = true
        binding.bottomSpacer.isVisible = true
        binding.detailMainDeliveryStatus.isVisible = true

        // The color is a theme attribute resolved against this view's context. The default
        // resolves to the theme's colorPrimary.
        binding.detailMainDeliveryStatus.setTextColor(context.getColorFromAttr(color))
        binding.detailMainDeliveryStatus.text = status
    }

    fun setSubStatus(
        subStatus: String,
        subStatusBold: String? = null
    ) {
        binding.statusDivider.root.isVisible = true
        binding.bottomSpacer.isVisible = true

        val subStatusSpan = SpannableStringBuilder()
        subStatusSpan.append(subStatus)
            .append(DetailElementView.Separator.SPACE.value)
        subStatusBold?.let {
            StyleSpan(Typeface.BOLD).run {
                val range = subStatusSpan.length
                subStatusSpan.append(it)
                subStatusSpan.setSpan(this, range, subStatusSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

        binding.detailMainSubStatus.isVisible = true
        binding.detailMainSubStatus.text = SpannedString(subStatusSpan)
    }

    /**
     * Each row reads as the localized label, the colon separator, the space separator, and then
     * the value. These rows do not reveal the divider or the spacer.
     */
    fun setQuantities(quantityOnPickup: String, quantityOnRent: String) {
        binding.quantityOnPickup.isVisible = true
        binding.quantityOnPickup.text = buildSpannedString {
            append(context.getString(R.string.quantity_on_pickup))
            append(DetailElementView.Separator.COLON.value)
            append(DetailElementView.Separator.SPACE.value)
            append(quantityOnPickup)
        }

        binding.quantityOnRent.isVisible = true
        binding.quantityOnRent.text = buildSpannedString {
            append(context.getString(R.string.quantity_on_rent))
            append(DetailElementView.Separator.COLON.value)
            append(DetailElementView.Separator.SPACE.value)
            append(quantityOnRent)
        }
    }

    fun setJobsiteName(jobsite: String) {
        binding.statusDivider.root.isVisible = true
        binding.bottomSpacer.isVisible = true
        binding.detailMainJobsite.isVisible = true
        binding.detailMainJobsite.text = jobsite
    }

    /**
     * With no arguments, the GPS row shows the localized "gps" string with an empty bold part and
     * no separator.
     */
    fun setGpsStatus(
        status: String = resources.getString(R.string.gps),
        statusBold: String = "",
        separator: DetailElementView.Separator = DetailElementView.Separator.NONE
    ) {
        val gpsSpan = status.createLabelSpan(statusBold, separator)

        binding.detailMainGpsStatus.isVisible = true
        binding.gpsDivider.root.isVisible = true
        binding.bottomSpacer.isVisible = true
        binding.detailMainGpsStatus.text = gpsSpan
    }

    /**
     * This undoes what setGpsStatus shows, including the bottom spacer that the subtitle, status,
     * sub-status and jobsite setters also reveal.
     */
    fun hideGpsStatus() {
        binding.detailMainGpsStatus.isVisible = false
        binding.gpsDivider.root.isVisible = false
        binding.bottomSpacer.isVisible = false
    }

    fun showDeliveryStatusUnavailable() {
        binding.deliverySubStatus.isVisible = true
    }

}
