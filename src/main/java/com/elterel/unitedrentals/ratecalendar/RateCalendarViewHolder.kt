/*
 * Binds one calendar day into a row that holds a current-price pill and a previous-price pill,
 * formats the date and prices, and colours the row when it is selected. bindData is the only entry
 * point. It sets strokes, click handling and text, then runs one-shot animations whose flags live
 * on the RateCalendarListItem and are cleared as they are used, so a rebind does not replay them.
 * Each pill's background shape comes from LeniencyType: itemType for the price pill and
 * itemTypeBefore for the previous pill. Per-type helpers then use ordered when chains to decide
 * whether the price and month subtitle fade in or out, and the end of each animation is reported
 * back through LeniencyAction.
 */
package com.elterel.unitedrentals.ratecalendar

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.list.ListAdapterBinding
import com.elterel.unitedrentals.base.list.ListViewHolderBinding
import com.elterel.unitedrentals.databinding.RateCalendarListItemBinding
import com.elterel.unitedrentals.util.doubleToDollarString
import com.elterel.unitedrentals.util.extensions.addRipple
import com.elterel.unitedrentals.util.extensions.fadeInOutAnim
import com.elterel.unitedrentals.util.extensions.hide
import org.threeten.bp.format.DateTimeFormatter

/**
 * action receives row clicks by adapter position and the end of the fade and move animations;
 * besides going to the base holder, adapter is read here only for itemCount when placing the end
 * stroke.
 */
class RateCalendarViewHolder(
    private val action: LeniencyAction,
    binding: RateCalendarListItemBinding,
    adapter:
        ListAdapterBinding<RateCalendarListItem,
                RateCalendarListItemBinding>
) : ListViewHolderBinding<RateCalendarListItem,
        RateCalendarListItemBinding>(binding, adapter) {

    companion object {
        /**
         * Abbreviated day name plus two-digit day, so a Monday the fifth formats as "Mon, 05" in
         * an English locale.
         */
        private const val NUMBER_AND_NAME_OF_A_DAY = "E, dd"
        /**
         * Full month name, such as "March", shown as the subtitle.
         */
        private const val MONTH_NAME = "MMMM"
    }
    /**
     * The backgrounds are loaded once per holder, so the helpers can compare bgImage.drawable by
     * reference and skip setImageDrawable when that instance is already set.
     */
    private val normalPriceBg =
        ContextCompat.getDrawable(binding.root.context, R.drawable.leniency_normal_bg)
    private val singlePriceBg =
        ContextCompat.getDrawable(binding.root.context, R.drawable.leniency_single_bg)
    private val startPriceBg =
        ContextCompat.getDrawable(binding.root.context, R.drawable.leniency_start_bg)
    private val middlePriceBg =
        ContextCompat.getDrawable(binding.root.context, R.drawable.leniency_middle_bg)
    private val endPriceBg =
        ContextCompat.getDrawable(binding.root.context, R.drawable.leniency_end_bg)
    /**
     * setPadding takes pixels, so this is 8 px on any density; start shapes pad only the left, end
     * shapes only the right, middle shapes none, and normal and single shapes both sides.
     */
    private val leniencyPadding = 8

    /**
     * Exposes the row's root view to callers.
     */
    val containerView: View
        get() = itemView

    /**
     * Order matters: translations are reset before runAnimations may override them for a move, and
     * the leniency helpers run before the first-of-month alpha reset below, so that reset wins
     * over the alpha 0 the middle and end helpers set.
     */
    override fun bindData(data: RateCalendarListItem) {
        bindStroke()
        binding.root.addRipple()
        binding.item = data
        binding.root.setOnClickListener {
            // adapterPosition is read when the click happens, not when the row is bound, so the
            // callback gets the row's current position.
            action.onLeniencyClicked(adapterPosition)
        }

        initTranslationXPosition(data)
        runAnimations(data)
        showLeniencyBoxView(data)
        showLeniencyBoxViewBefore(data)

        // ofPattern uses the default locale for day and month names.
        val title = data.leniencyDay.format(DateTimeFormatter.ofPattern(NUMBER_AND_NAME_OF_A_DAY))
        val subtitle = data.leniencyDay.format(DateTimeFormatter.ofPattern(MONTH_NAME))

        val priceText = doubleToDollarString(data.price, true)
        // A missing previous price is formatted from 0.0 rather than left empty; its pill is faded
        // out separately by showLeniencyBoxViewBefore.
        val priceBeforeText = doubleToDollarString(data.priceBefore ?: 0.0, true)

        binding.rateCalendarPriceText.text = priceText
        binding.rateCalendarPriceBeforeText.text = priceBeforeText
        binding.rateCalendarTitle.text = title
        binding.rateCalendarSubtitle.text = subtitle

        // This only raises alpha; other days keep whatever alpha the helpers above set.
        if (data.isFirstDayOfMonth) binding.rateCalendarSubtitle.alpha = 1f

        binding.rateCalendarRadio.isSelected = data.isSelected

        bindSelectedView(data.isSelected)
    }

    /**
     * Places the pills where they rest in the current mode. With a distance of 100,
     * isBeforeVisible gives the price pill 100 and the previous pill 0; otherwise the price pill
     * sits at 0 and the previous pill at -100.
     */
    private fun initTranslationXPosition(item: RateCalendarListItem) {
        binding.rateCalendarPricePill.translationX =
            if (item.isBeforeVisible) {
                item.translationXDistance
            } else 0f

        binding.rateCalendarPriceBeforePill.translationX =
            if (item.isBeforeVisible.not()) {
                -item.translationXDistance
            } else 0f
    }

    /**
     * The fade-out runs before the move and the fade-in after it; each step returns at once unless
     * its flag on item is set.
     */
    private fun runAnimations(item: RateCalendarListItem) {
        showPills(item)
        animFadeOutPrice(item)
        animMovePrice(item)
        animFadeInPrice(item)
    }

    /**
     * Both pills start transparent when a fade-in is pending, so it runs from 0 to 1, or when the
     * price is unavailable; otherwise they are fully opaque.
     */
    private fun showPills(item: RateCalendarListItem) {
        if (item.isShimmerVisible.not()) binding.rateCalendarPriceBeforePillShimmer.hide()

        binding.rateCalendarPricePill.alpha =
            if (item.animFadeInPrice
                || item.priceUnavailable
            ) 0f else 1f
        binding.rateCalendarPriceBeforePill.alpha =
            if (item.animFadeInPrice
                || item.priceUnavailable
            ) 0f else 1f
    }

    /**
     * Clears animFadeInPrice on the model, then fades each pill that has a value to full opacity
     * over 500 ms. Only the price pill reports onFadeAnimDone, so a null price means no completion
     * is reported from here.
     */
    private fun animFadeInPrice(item: RateCalendarListItem) {
        if (!item.animFadeInPrice) return
        item.animFadeInPrice = false

        if (item.price != null) {
            binding.rateCalendarPricePill.fadeInOutAnim(1f, 500, hideType = View.VISIBLE) {
                action.onFadeAnimDone()
            }
        }
        if (item.priceBefore != null) {
            binding.rateCalendarPriceBeforePill.fadeInOutAnim(1f, 500, hideType = View.VISIBLE)
        }
    }

    /**
     * Same pattern as animFadeInPrice but to alpha 0 over 250 ms with View.INVISIBLE as hideType;
     * only the price pill notifies onFadeAnimDone.
     */
    private fun animFadeOutPrice(item: RateCalendarListItem) {
        if (!item.animFadeOutPrice) return
        item.animFadeOutPrice = false

        if (item.price != null) {
            binding.rateCalendarPricePill.fadeInOutAnim(0f, 250, hideType = View.INVISIBLE) {
                action.onFadeAnimDone()
            }
        }

        if (item.priceBefore != null) {
            binding.rateCalendarPriceBeforePill.fadeInOutAnim(0f, 250, hideType = View.INVISIBLE)
        }
    }

    /**
     * Swaps which pill is on screen. The start positions set below are the opposite of
     * initTranslationXPosition, the layout of the previous mode, and replace what it set earlier
     * in the same bindData call.
     */
    private fun animMovePrice(item: RateCalendarListItem) {
        if (!item.animMovePrice) return
        item.animMovePrice = false

        binding.rateCalendarPricePill.translationX =
            if (item.isBeforeVisible) 0f else item.translationXDistance
        binding.rateCalendarPriceBeforePill.translationX =
            if (item.isBeforeVisible) -item.translationXDistance else 0f

        // Slide both pills across the container; the second animation reports completion
        var objectAnim = ObjectAnimator.ofFloat(
            binding.rateCalendarPricePill,
            "translationX", if (item.isBeforeVisible) binding.rateCalendarPriceContainer.width.toFloat() else 0f
        )
        // With isBeforeVisible and a 300 px container, the price pill slides from 0 to 300 and the
        // previous pill from -translationXDistance to 0. Otherwise the price pill returns from
        // translationXDistance to 0 and the previous pill leaves from 0 to -300.
        objectAnim.duration = 250
        objectAnim.start()

        objectAnim = ObjectAnimator.ofFloat(
            binding.rateCalendarPriceBeforePill,
            "translationX", if (!item.isBeforeVisible) -binding.rateCalendarPriceContainer.width.toFloat() else 0f
        )
        objectAnim.duration = 250
        // Both animators last 250 ms and start together, so the listener on the second stands in
        // for both; Android also calls onAnimationEnd after a cancel, so onMoveAnimDone is
        // reported either way.
        objectAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                action.onMoveAnimDone()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        objectAnim.start()
    }

    /**
     * Every branch sets all three colours, so a reused row never keeps the selected blue after it
     * is deselected.
     */
    private fun bindSelectedView(isSelected: Boolean) {
        if (isSelected) {
            binding.rateCalendar.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.light_blue_8))
            binding.rateCalendarTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.vibrant_blue))
            binding.rateCalendarSubtitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.vibrant_blue))
        } else {
            binding.rateCalendar.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
            binding.rateCalendarTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_grey))
            binding.rateCalendarSubtitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_grey))
        }
    }

    /**
     * Styles the price pill from itemType. Without a price the pill fades to invisible and only
     * the subtitle rule runs, leaving the background image as it was; NONE also only applies the
     * subtitle rule.
     */
    private fun showLeniencyBoxView(item: RateCalendarListItem) {
        val bgImage = binding.rateCalendarPriceBg
        if (item.price != null) {
            when (item.itemType) {
                LeniencyType.NORMAL -> {
                    normalLeniencyView(item, bgImage)
                }
                LeniencyType.SINGLE_LENIENCY -> {
                    singleLeniencyView(item, bgImage)
                }
                LeniencyType.START_LENIENCY -> {
                    startLeniencyView(item, bgImage)
                }
                LeniencyType.MIDDLE_LENIENCY -> {
                    middleLeniencyView(item, bgImage)
                }
                LeniencyType.END_LENIENCY -> {
                    endLeniencyView(item, bgImage)
                }
                LeniencyType.NONE -> {
                    noneLeniencyView(item)
                }
            }
        } else {
            binding.rateCalendarPricePill.fadeInOutAnim(0f, hideType = View.INVISIBLE)
            noneLeniencyView(item)
        }
    }

    private fun showLeniencyBoxViewBefore(item: RateCalendarListItem) {
        val bgImage = binding.rateCalendarPriceBgBefore

        // A before-visible row with a price but no previous price yet gets the normal shape on the
        // previous pill instead of being faded out by the last branch.
        if (item.isBeforeVisible && item.priceBefore == null && item.price != null) {
            normalLeniencyView(item, bgImage)
        } else if (item.priceBefore != null) {
            // Start, middle and end use the Before variants, which decide only the previous price
            // text; normal and single reuse the price-pill helpers, which show both texts and
            // apply the subtitle rule.
            when (item.itemTypeBefore) {
                LeniencyType.NORMAL -> {
                    normalLeniencyView(item, bgImage)
                }
                LeniencyType.SINGLE_LENIENCY -> {
                    singleLeniencyView(item, bgImage)
                }
                LeniencyType.START_LENIENCY -> {
                    startLeniencyViewBefore(item, bgImage)
                }
                LeniencyType.MIDDLE_LENIENCY -> {
                    middleLeniencyViewBefore(item, bgImage)
                }
                LeniencyType.END_LENIENCY -> {
                    endLeniencyViewBefore(item, bgImage)
                }
                LeniencyType.NONE -> {
                    noneLeniencyView(item)
                }
            }
        } else {
            binding.rateCalendarPriceBeforePill.fadeInOutAnim(0f, hideType = View.INVISIBLE)
            noneLeniencyView(item)
        }
    }

    /**
     * The full-width shape is padded on both sides and, unlike the single shape, also fades its
     * background image in.
     */
    private fun normalLeniencyView(item: RateCalendarListItem, bgImage: ImageView) {
        bgImage.setPadding(leniencyPadding, 0, leniencyPadding, 0)
        bgImage.fadeInOutAnim(1f)
        if (bgImage.drawable != normalPriceBg) bgImage.setImageDrawable(normalPriceBg)
        showPrice()
        showPriceBefore()
        // Subtitle order shared by the normal, single and none helpers: selected or first-of-month
        // rows show it, then hideSubtitle hides it, then showAsFirstVisible shows it, and
        // otherwise it is hidden. For example, a first-of-month row with hideSubtitle still shows
        // its month.
        when {
            item.isSelected -> {
                showSubtitle()
            }
            item.isFirstDayOfMonth -> {
                showSubtitle()
            }
            item.hideSubtitle -> {
                hideSubtitle()
            }
            item.showAsFirstVisible -> {
                showSubtitle()
            }
            else -> {
                hideSubtitle()
            }
        }
    }

    /**
     * Applies only the subtitle rule, for days with no price or type NONE.
     */
    private fun noneLeniencyView(item: RateCalendarListItem) {
        when {
            item.isSelected -> {
                showSubtitle()
            }
            item.isFirstDayOfMonth -> {
                showSubtitle()
            }
            item.hideSubtitle -> {
                hideSubtitle()
            }
            item.showAsFirstVisible -> {
                showSubtitle()
            }
            else -> {
                hideSubtitle()
            }
        }
    }

    /**
     * Same as normalLeniencyView but with the single shape and no fade on the background.
     */
    private fun singleLeniencyView(item: RateCalendarListItem, bgImage: ImageView) {
        bgImage.setPadding(leniencyPadding, 0, leniencyPadding, 0)
        if (bgImage.drawable != singlePriceBg) bgImage.setImageDrawable(singlePriceBg)
        showPrice()
        showPriceBefore()
        when {
            item.isSelected -> {
                showSubtitle()
            }
            item.isFirstDayOfMonth -> {
                showSubtitle()
            }
            item.hideSubtitle -> {
                hideSubtitle()
            }
            item.showAsFirstVisible -> {
                showSubtitle()
            }
            else -> {
                hideSubtitle()
            }
        }
    }

    /**
     * Left-padded opening shape. Every branch but hidePrice shows the price, so it is hidden only
     * when hidePrice is set on an unselected row.
     */
    private fun startLeniencyView(item: RateCalendarListItem, bgImage: ImageView) {
        bgImage.setPadding(leniencyPadding, 0, 0, 0)
        if (bgImage.drawable != startPriceBg) bgImage.setImageDrawable(startPriceBg)

        when {
            item.isSelected -> {
                showPrice()
            }
            item.hidePrice -> {
                hidePrice()
            }
            item.showAsFirstVisible -> {
                showPrice()
            }
            else -> {
                showPrice()
            }
        }
        when {
            item.isSelected -> {
                showSubtitle()
            }
            item.isFirstDayOfMonth -> {
                showSubtitle()
            }
            item.hideSubtitle -> {
                hideSubtitle()
            }
            item.showAsFirstVisible -> {
                showSubtitle()
            }
            else -> {
                hideSubtitle()
            }
        }
    }

    /**
     * showAsFirstVisible is checked before hidePriceBefore here, unlike the price-pill version, so
     * a first-visible row shows the previous price even when hidePriceBefore is set.
     */
    private fun startLeniencyViewBefore(item: RateCalendarListItem, bgImage: ImageView) {
        bgImage.setPadding(leniencyPadding, 0, 0, 0)
        if (bgImage.drawable != startPriceBg) bgImage.setImageDrawable(startPriceBg)

        when {
            item.isSelected -> {
                showPriceBefore()
            }
            item.showAsFirstVisible -> {
                showPriceBefore()
            }
            item.hidePriceBefore -> {
                hidePriceBefore()
            }
            else -> {
                showPriceBefore()
            }
        }
    }

    /**
     * Unpadded inner shape whose price is hidden by default and shown only when selected, or when
     * showAsFirstVisible is set without hidePrice.
     */
    private fun middleLeniencyView(item: RateCalendarListItem, bgImage: ImageView) {
        bgImage.setPadding(0, 0, 0, 0)
        if (bgImage.drawable != middlePriceBg) bgImage.setImageDrawable(middlePriceBg)
        // Snaps the subtitle to alpha 0 before the fade chain below unless the row is selected or
        // first of month.
        if (!item.isSelected && !item.isFirstDayOfMonth) {
            binding.rateCalendarSubtitle.alpha = 0f
        }

        when {
            item.isSelected -> {
                showPrice()
            }
            item.hidePrice -> {
                hidePrice()
            }
            item.showAsFirstVisible -> {
                showPrice()
            }
            else -> {
                hidePrice()
            }
        }
        when {
            item.isSelected -> {
                showSubtitle()
            }
            item.isFirstDayOfMonth -> {
                showSubtitle()
            }
            item.hideSubtitle -> {
                hideSubtitle()
            }
            item.showAsFirstVisible -> {
                showSubtitle()
            }
            else -> {
                hideSubtitle()
            }
        }
    }

    /**
     * Shown when selected, or when showAsFirstVisible is set without hidePriceBefore; hidden
     * otherwise.
     */
    private fun middleLeniencyViewBefore(item: RateCalendarListItem, bgImage: ImageView) {
        bgImage.setPadding(0, 0, 0, 0)
        if (bgImage.drawable != middlePriceBg) bgImage.setImageDrawable(middlePriceBg)

        when {
            item.isSelected -> {
                showPriceBefore()
            }
            item.hidePriceBefore -> {
                hidePriceBefore()
            }
            item.showAsFirstVisible -> {
                showPriceBefore()
            }
            else -> { hidePriceBefore() }
        }
    }

    /**
     * Right-padded closing shape. The price shows when selected, or, unless hidePrice is set, when
     * showAsFirstVisible or showPriceOnLastLeniency is set. The subtitle snap to 0 is skipped for
     * showPriceOnLastLeniency, so the fade below hides it instead.
     */
    private fun endLeniencyView(item: RateCalendarListItem, bgImage: ImageView) {
        bgImage.setPadding(0, 0, leniencyPadding, 0)
        if (bgImage.drawable != endPriceBg) bgImage.setImageDrawable(endPriceBg)
        if (!item.isSelected && !item.showPriceOnLastLeniency && !item.isFirstDayOfMonth) {
            binding.rateCalendarSubtitle.alpha = 0f
        }

        when {
            item.isSelected -> {
                showPrice()
            }
            item.hidePrice -> {
                hidePrice()
            }
            item.showAsFirstVisible -> {
                showPrice()
            }
            item.showPriceOnLastLeniency -> {
                showPrice()
            }
            else -> {
                hidePrice()
            }
        }
        when {
            item.isSelected -> {
                showSubtitle()
            }
            item.isFirstDayOfMonth -> {
                showSubtitle()
            }
            item.hideSubtitle -> {
                hideSubtitle()
            }
            // Ranked above showAsFirstVisible, so a last row that shows its price hides the
            // subtitle unless it is selected or first of month.
            item.showPriceOnLastLeniency -> {
                hideSubtitle()
            }
            item.showAsFirstVisible -> {
                showSubtitle()
            }
            else -> {
                hideSubtitle()
            }
        }
    }

    /**
     * Mirrors endLeniencyView's price chain for the previous price, driven by hidePriceBefore and
     * showPriceOnLastLeniencyBefore.
     */
    private fun endLeniencyViewBefore(item: RateCalendarListItem, bgImage: ImageView) {
        bgImage.setPadding(0, 0, leniencyPadding, 0)
        if (bgImage.drawable != endPriceBg) bgImage.setImageDrawable(endPriceBg)

        when {
            item.isSelected -> {
                showPriceBefore()
            }
            item.hidePriceBefore -> {
                hidePriceBefore()
            }
            item.showAsFirstVisible -> {
                showPriceBefore()
            }
            item.showPriceOnLastLeniencyBefore -> {
                showPriceBefore()
            }
            else -> {
                hidePriceBefore()
            }
        }
    }

    /**
     * Row clicks are disabled for the 250 ms fade and enabled again from its completion callback;
     * the other show and hide helpers follow the same pattern.
     */
    private fun showPrice() {
        itemView.isEnabled = false
        binding.rateCalendarPriceText.fadeInOutAnim(1f, 250) {
            itemView.isEnabled = true
        }
    }

    private fun showPriceBefore() {
        itemView.isEnabled = false
        binding.rateCalendarPriceBeforeText.fadeInOutAnim(1f, 250) {
            itemView.isEnabled = true
        }
    }

    /**
     * Fades to alpha 0 but passes View.VISIBLE as hideType, unlike the pill fade-outs, which pass
     * View.INVISIBLE.
     */
    private fun hidePrice() {
        itemView.isEnabled = false
        binding.rateCalendarPriceText.fadeInOutAnim(0f, 250, hideType = View.VISIBLE) {
            itemView.isEnabled = true
        }
    }

    private fun hidePriceBefore() {
        itemView.isEnabled = false
        binding.rateCalendarPriceBeforeText.fadeInOutAnim(0f, 250, hideType = View.VISIBLE) {
            itemView.isEnabled = true
        }
    }

    private fun showSubtitle() {
        itemView.isEnabled = false
        binding.rateCalendarSubtitle.fadeInOutAnim(1f, 250) { itemView.isEnabled = true }
    }

    private fun hideSubtitle() {
        itemView.isEnabled = false
        binding.rateCalendarSubtitle.fadeInOutAnim(0f, 250, hideType = View.VISIBLE) { itemView.isEnabled = true }
    }

    /**
     * The start stroke is drawn only at position 0 and the end stroke only at the last position,
     * so a one-item list shows both.
     */
    private fun bindStroke() {
        binding.rateCalendarStartStroke.visibility = if (isFirstItem()) View.VISIBLE else View.GONE
        binding.rateCalendarEndStroke.visibility = if (isLastItem()) View.VISIBLE else View.GONE
    }

    private fun isFirstItem(): Boolean = adapterPosition == 0

    private fun isLastItem(): Boolean = adapterPosition == adapter.itemCount - 1
}
