/*
 * Concrete binding for the rate calendar row that maps inflated views into slots, then copies five
 * values from the bound item onto the price pill views. A two-bit dirty mask records why a rebind
 * is needed. Bit 0x1 is set by setItem and bit 0x2 by invalidateAll. Each bit asks for a rebind,
 * and executeBindings takes and clears the mask under a lock. When either bit was set, it reads
 * the item's pill offsets and visibilities and applies them to the price pill, the before pill and
 * the shimmer container.
 */
package com.elterel.unitedrentals.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elterel.unitedrentals.R;

public class RateCalendarListItemBindingImpl extends RateCalendarListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rate_calendar_header, 4);
        sViewsWithIds.put(R.id.rate_calendar_title, 5);
        sViewsWithIds.put(R.id.rate_calendar_subtitle, 6);
        sViewsWithIds.put(R.id.rate_calendar_price_container, 7);
        sViewsWithIds.put(R.id.shimmer_view, 8);
        sViewsWithIds.put(R.id.animal_type, 9);
        sViewsWithIds.put(R.id.rate_calendar_price_bg, 10);
        sViewsWithIds.put(R.id.rate_calendar_price_text, 11);
        sViewsWithIds.put(R.id.rate_calendar_price_bg_before, 12);
        sViewsWithIds.put(R.id.rate_calendar_price_before_text, 13);
        sViewsWithIds.put(R.id.rate_calendar_radio, 14);
        sViewsWithIds.put(R.id.rate_calendar_start_stroke, 15);
        sViewsWithIds.put(R.id.rate_calendar_end_stroke, 16);
    }

    public RateCalendarListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count, covering indices 0 through 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private RateCalendarListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each bindings index has to match the slot in sViewsWithIds, and the order of the
        // arguments has to match the base constructor. Example: bindings[9] is R.id.animal_type,
        // so it is passed as the CardView in first position. The 0 means no observable fields are
        // tracked, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[8]
            );
        this.rateCalendar.setTag(null);
        this.rateCalendarPriceBeforePill.setTag(null);
        this.rateCalendarPriceBeforePillShimmer.setTag(null);
        this.rateCalendarPricePill.setTag(null);
        setRootTag(root);
        // Forces a first binding pass, so the views show the defaults (or the item) even if
        // setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone is enough to pass the 0x3 test in executeBindings and apply every
                // value again.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the mask under the same lock its writers use. Any nonzero value, including 0x1
            // from setItem, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 45 is the binding id of the "item" variable
        if (45 == variableId) {
            setItem((com.elterel.unitedrentals.ratecalendar.RateCalendarListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.elterel.unitedrentals.ratecalendar.RateCalendarListItem Item) {
        // The field is written before the flag is raised, so the pass that the flag triggers reads
        // the new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners that binding id 45 (item) changed, and then schedules
        // executeBindings.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and then zeroed in one synchronized step. A setItem that arrives
        // during the pass sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elterel.unitedrentals.ratecalendar.RateCalendarListItem item = mItem;
        // These are the defaults applied when item is null: translation 0f and visibility 0, which
        // is View.VISIBLE. With no item, all three pills are shown unshifted.
        float itemItemPillTransX = 0f;
        int itemItemPillVisibility = 0;
        float itemItemPillBeforeTransX = 0f;
        int itemItemShimmerVisibility = 0;
        int itemItemPillBeforeVisibility = 0;

        // Example: after setItem the mask is 0x1, and 0x1 & 0x3 is nonzero, so the getters run; a
        // mask of 0 skips both blocks.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.pillTransX
                    itemItemPillTransX = item.getPillTransX();
                    // read item.pillBeforeTransX
                    itemItemPillBeforeTransX = item.getPillBeforeTransX();
                    // read item.pillVisibility
                    itemItemPillVisibility = item.getPillVisibility();
                    // read item.shimmerVisibility
                    itemItemShimmerVisibility = item.getShimmerVisibility();
                    // read item.pillBeforeVisibility
                    itemItemPillBeforeVisibility = item.getPillBeforeVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Translation is set only when the SDK level is at least 11, while visibility is
            // applied at any level.
            if (getBuildSdkInt() >= 11) {

                this.rateCalendarPriceBeforePill.setTranslationX(itemItemPillBeforeTransX);
                this.rateCalendarPricePill.setTranslationX(itemItemPillTransX);
            }
            this.rateCalendarPriceBeforePill.setVisibility(itemItemPillBeforeVisibility);
            this.rateCalendarPriceBeforePillShimmer.setVisibility(itemItemShimmerVisibility);
            this.rateCalendarPricePill.setVisibility(itemItemPillVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
