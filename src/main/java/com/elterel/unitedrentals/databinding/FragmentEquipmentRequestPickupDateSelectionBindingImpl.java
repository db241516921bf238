/*
 * Implements the date-selection binding by keeping the views and the bound view model in sync. The
 * constructor maps the layout into a 16-slot view array, stores the views, creates two click
 * callbacks and calls invalidateAll to schedule the first pass. setViewModel and onFieldChange
 * each set bits in mDirtyFlags under synchronized(this). executeBindings takes that mask and
 * pushes into the views only the properties whose bits are set. In the other direction, three
 * InverseBindingListeners copy quantity, time text and hint from the views into the model, and
 * _internalCallbackOnClick sends clicks on the calendar icon and time picker to the model's picker
 * methods.
 */
package com.elterel.unitedrentals.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.elterel.unitedrentals.R;

/**
 * Implementing Listener lets the OnClickListener wrappers built in the constructor call back into
 * _internalCallbackOnClick with their source ID.
 */
public class FragmentEquipmentRequestPickupDateSelectionBindingImpl extends FragmentEquipmentRequestPickupDateSelectionBinding implements com.elterel.unitedrentals.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Places five views found by ID into slots 11 to 15 of the bindings array; the private
     * constructor reads them back from those same indices, so both must change together.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.equipment_header, 11);
        sViewsWithIds.put(R.id.request_pickup_date_step_slider_container, 12);
        sViewsWithIds.put(R.id.request_pickup_date_step_pickup_date_title, 13);
        sViewsWithIds.put(R.id.rate_calendar_slider, 14);
        sViewsWithIds.put(R.id.request_pickup_date_step_pickup_time_title, 15);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Bindings for the views in slots 9 and 10; each is null when its slot was empty.
     */
    @Nullable
    private final com.elterel.unitedrentals.databinding.RowDividerNoMarginBinding mboundView1;
    @Nullable
    private final com.elterel.unitedrentals.databinding.RowDividerNoMarginBinding mboundView2;
    // listeners
    private InverseBindingListener quantityPickerquantityAttrChanged = new InverseBindingListener() {
        // Runs when the picker reports a new quantity, through the listener set on the first pass;
        // it writes the picker's current value into the model.
        @Override
        public void onChange() {
            // Inverse of viewModel.getItemQuantity()
            //         is viewModel.setItemQuantity((int) callbackArg_0)
            int callbackArg_0 = com.elterel.unitedrentals.customviews.QuantityPicker.getQuantity(quantityPicker);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseDateViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no model bound, the view's value is dropped, not kept for later.
            if (viewModelJavaLangObjectNull) {



                viewModel.setItemQuantity(((int) (callbackArg_0)));
            }
        }
    };
    /**
     * Runs through the TextWatcher set on the time picker during the first pass; it copies the
     * picker's text into the model's timeText.
     */
    private InverseBindingListener requestPickupDateStepTimePickerandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getTimeText()
            //         is viewModel.setTimeText((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(requestPickupDateStepTimePicker);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseDateViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModel.setTimeText(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern for the rental-start hint view, copying its text into the model's hint.
     */
    private InverseBindingListener requestPickupTimeStepRentalStartHintandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getHint()
            //         is viewModel.setHint((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(requestPickupTimeStepRentalStartHint);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseDateViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModel.setHint(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * These wrappers carry source IDs 2 and 1: ID 1 is set on the calendar icon and opens the date
     * picker, and ID 2 is set on the time picker and opens the time picker.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;

    public FragmentEquipmentRequestPickupDateSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 16-element view array (indices 0 to 15) from the root, using
        // sViewsWithIds for the ID-found views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentEquipmentRequestPickupDateSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects; it matches the single local field ID 0 that
        // updateRegistration and onFieldChange use for the view model.
        super(bindingComponent, root, 1
            , (com.elterel.unitedrentals.equipment.requestpickup.HeaderSingleItem) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (com.elterel.unitedrentals.customviews.QuantityPicker) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (com.elterel.unitedrentals.customviews.TooltipInfoPro) bindings[7]
            , (com.elterel.unitedrentals.customviews.TooltipInfoSimple) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.equipmentSingleItemHeaderLayout.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Slots 9 and 10 may be empty, so a child binding is created only when its view exists.
        Object childBinding_9 = bindings[9];
        this.mboundView1 = (childBinding_9 != null) ? com.elterel.unitedrentals.databinding.RowDividerNoMarginBinding.bind((android.view.View) childBinding_9) : null;
        Object childBinding_10 = bindings[10];
        this.mboundView2 = (childBinding_10 != null) ? com.elterel.unitedrentals.databinding.RowDividerNoMarginBinding.bind((android.view.View) childBinding_10) : null;
        this.quantityPicker.setTag(null);
        this.quantityToPickupContainer.setTag(null);
        this.ratesInfoTooltip.setTag(null);
        this.ratesUnavailableInfoTooltip.setTag(null);
        this.requestPickupDateStepCalendarIcon.setTag(null);
        this.requestPickupDateStepTimePicker.setTag(null);
        this.requestPickupTimeStepRentalStartHint.setTag(null);
        // Ties this binding to the root view, so DataBindingUtil can look it up from that view
        // later.
        setRootTag(root);
        // listeners
        mCallback32 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 2);
        mCallback31 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 1);
        // Called last, so the first pass sees every view, listener and callback already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is flag 9, the first-pass bit. It is part of every mask tested in
                // executeBindings, so the pass after this writes every property and installs the
                // listeners. Assigning it instead of OR-ing loses nothing, since it already covers
                // all updates.
                mDirtyFlags = 0x200L;
        }
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value of mDirtyFlags
            // before invalidateAll replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 94 is the viewModel variable ID, the same one passed to notifyPropertyChanged in
        // setViewModel. Other IDs return false to show the variable does not belong to this
        // layout.
        if (94 == variableId) {
            setViewModel((com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseDateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseDateViewModel ViewModel) {
        // Registers the new model as observed object 0 so its property changes reach
        // onFieldChange; this replaces the previous model's registration in that slot.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Only flag 0 is set, but every property read in executeBindings includes 0x1 in its
            // mask, so a new model refreshes all properties.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is observed; other IDs report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseDateViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property ID reported by the model into one dirty bit. For example, fieldId 38 sets
     * 0x2, the isBulkItem bit, which executeBindings matches with mask 0x203 to re-read
     * getIsBulkItem and update the quantity container's visibility. fieldId 0 sets 0x1, the same
     * bit as a new model. true asks for a rebind; unknown IDs return false.
     */
    private boolean onChangeViewModel(com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseDateViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 92) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 93) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared in one locked step, so changes flagged while the
            // views update land in a new mask for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals keep their defaults (null, 0, false) when no model is bound, and the views
        // receive those defaults.
        java.lang.String hintViewModel = null;
        com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem selectedBulkItemViewModel = null;
        java.lang.String tooltipHintViewModel = null;
        java.lang.String timeTextViewModel = null;
        int itemQuantityViewModel = 0;
        com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseDateViewModel viewModel = mViewModel;
        boolean tooltipAnimationViewModel = false;
        java.lang.String ratesUnavailableHintViewModel = null;
        boolean isBulkItemViewModel = false;

        // Example: 0x221 is flags 0, 5 and 9, so the hint is re-read after a new model, a hint
        // change or the first pass.
        if ((dirtyFlags & 0x221L) != 0) {

                if (viewModel != null) {
                    // read viewModel.hint
                    hintViewModel = viewModel.getHint();
                }
        }
        if ((dirtyFlags & 0x209L) != 0) {

                if (viewModel != null) {
                    // read viewModel.selectedBulkItem
                    selectedBulkItemViewModel = viewModel.getSelectedBulkItem();
                }
        }
        if ((dirtyFlags & 0x281L) != 0) {

                if (viewModel != null) {
                    // read viewModel.tooltipHint
                    tooltipHintViewModel = viewModel.getTooltipHint();
                }
        }
        if ((dirtyFlags & 0x211L) != 0) {

                if (viewModel != null) {
                    // read viewModel.timeText
                    timeTextViewModel = viewModel.getTimeText();
                }
        }
        if ((dirtyFlags & 0x205L) != 0) {

                if (viewModel != null) {
                    // read viewModel.itemQuantity
                    itemQuantityViewModel = viewModel.getItemQuantity();
                }
        }
        if ((dirtyFlags & 0x241L) != 0) {

                if (viewModel != null) {
                    // read viewModel.tooltipAnimation
                    tooltipAnimationViewModel = viewModel.getTooltipAnimation();
                }
        }
        // 0x301 is flags 0, 8 and 9, so this read follows a ratesUnavailableHint change, a new
        // model or the first pass.
        if ((dirtyFlags & 0x301L) != 0) {

                if (viewModel != null) {
                    // read viewModel.ratesUnavailableHint
                    ratesUnavailableHintViewModel = viewModel.getRatesUnavailableHint();
                }
        }
        if ((dirtyFlags & 0x203L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isBulkItem
                    isBulkItemViewModel = viewModel.getIsBulkItem();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x205L) != 0) {

            com.elterel.unitedrentals.customviews.QuantityPicker.setQuantity(this.quantityPicker, itemQuantityViewModel);
        }
        // Listeners and click handlers are installed only on the first pass, because they do not
        // depend on any model value.
        if ((dirtyFlags & 0x200L) != 0) {

            com.elterel.unitedrentals.customviews.QuantityPicker.setListener(this.quantityPicker, quantityPickerquantityAttrChanged);
            this.requestPickupDateStepCalendarIcon.setOnClickListener(mCallback31);
            this.requestPickupDateStepTimePicker.setOnClickListener(mCallback32);
            // The last argument wires the text watcher to the inverse listener, so edits to the
            // time text flow back into the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.requestPickupDateStepTimePicker, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, requestPickupDateStepTimePickerandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.requestPickupTimeStepRentalStartHint, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, requestPickupTimeStepRentalStartHintandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            // Receives the selected bulk item, or null when no model is bound.
            com.elterel.unitedrentals.customviews.QuantityPicker.setQuantityData(this.quantityPicker, selectedBulkItemViewModel);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            // Shows or hides the quantity section according to isBulkItem, through a shared
            // binding adapter.
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibility(this.quantityToPickupContainer, isBulkItemViewModel);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            // One tooltipAnimation value drives both tooltips, one through a static adapter and
            // the other through the instance setter.
            com.elterel.unitedrentals.customviews.TooltipInfoSimple.setTooltipAnimation(this.ratesInfoTooltip, tooltipAnimationViewModel);
            this.ratesUnavailableInfoTooltip.setTooltipAnimation(tooltipAnimationViewModel);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            // The two tooltips take their text from separate properties: tooltipHint for this one
            // (flag 7) and ratesUnavailableHint for the other (flag 8).
            com.elterel.unitedrentals.customviews.TooltipInfoPro.setTooltipInfoText(this.ratesInfoTooltip, tooltipHintViewModel);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            com.elterel.unitedrentals.customviews.TooltipInfoSimple.setTooltipInfoText(this.ratesUnavailableInfoTooltip, ratesUnavailableHintViewModel);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupDateStepTimePicker, timeTextViewModel);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupTimeStepRentalStartHint, hintViewModel);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number each OnClickListener wrapper was created with in the constructor;
        // the clicked View argument is not used.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseDateViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                // A click with no model bound does nothing.
                if (viewModelJavaLangObjectNull) {

                    // viewModel.showDatePicker()
                    viewModel.showDatePicker();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseDateViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.showTimePicker();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.isBulkItem
        flag 2 (0x4L): viewModel.itemQuantity
        flag 3 (0x8L): viewModel.selectedBulkItem
        flag 4 (0x10L): viewModel.timeText
        flag 5 (0x20L): viewModel.hint
        flag 6 (0x40L): viewModel.tooltipAnimation
        flag 7 (0x80L): viewModel.tooltipHint
        flag 8 (0x100L): viewModel.ratesUnavailableHint
        flag 9 (0x200L): initial binding
    flag mapping end*/
}
