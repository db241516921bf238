/*
 * Connects a pickup-request form layout to a RequestPickupSubmitMultipleItemsViewModel in both
 * directions. View model values flow into the views in executeBindings. That method reads only the
 * getters whose dirty bit is set and passes each value to a view setter or a static adapter. User
 * edits flow back through one InverseBindingListener per editable widget, and each listener calls
 * the matching view model setter. Property notices from the model arrive through onFieldChange and
 * onChangeViewModel, which turn a field id into a bit in mDirtyFlags and ask for a rebind. Clicks
 * go through four numbered OnClickListener callbacks into _internalCallbackOnClick, and
 * mDirtyFlags is the state shared by all these paths, touched inside synchronized(this) in every
 * method.
 */
package com.elterel.unitedrentals.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.customviews.QuantityPicker;
import com.elterel.unitedrentals.customviews.StateAndProvinceMaterialDropDown;
import com.elterel.unitedrentals.customviews.ZipMaskEditText;
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitMultipleItemsViewModel;
import com.elterel.unitedrentals.generated.callback.OnClickListener;

/**
 * Also serves as the OnClickListener.Listener for its own four click callbacks, so each click
 * wired in executeBindings ends in _internalCallbackOnClick at the bottom of the class, with the
 * source id given when the callback was built.
 */
public class FragmentEquipmentRequestPickupSubmitMultipleItemsBindingImpl extends FragmentEquipmentRequestPickupSubmitMultipleItemsBinding implements
        OnClickListener.Listener {

    /**
     * Null, so mapBindings gets no include table. The nested divider and header row bindings are
     * instead built in the constructor by calling bind on views taken from the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that have an id but no binding
     * expression, so mapBindings can still place them. Slot numbers here must match the indexes
     * the constructor reads: slot 29 feeds the multiple-items header row binding and slot 34 the
     * single-item header.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.equipment_multiple_items_header, 29);
        sViewsWithIds.put(R.id.equipment_header, 34);
        sViewsWithIds.put(R.id.request_pickup_submit_multiple_items_step_hint, 35);
        sViewsWithIds.put(R.id.request_pickup_submit_multiple_items_step_date, 36);
        sViewsWithIds.put(R.id.request_pickup_submit_multiple_items_step_date_title, 37);
        sViewsWithIds.put(R.id.request_pickup_submit_multiple_items_step_time, 38);
        sViewsWithIds.put(R.id.request_pickup_submit_multiple_items_step_time_title, 39);
        sViewsWithIds.put(R.id.request_pickup_submit_multiple_items_step_info, 40);
        sViewsWithIds.put(R.id.equipment_returning_pickup_location_label, 41);
        sViewsWithIds.put(R.id.request_pickup_submit_multiple_items_step_confirm_contact_title, 42);
        sViewsWithIds.put(R.id.request_pickup_submit_multiple_items_step_instructions_title, 43);
        sViewsWithIds.put(R.id.request_pickup_submit_step_instructions_title_hint, 44);
        sViewsWithIds.put(R.id.request_pickup_submit_multiple_items_step_final, 45);
    }

    /**
     * Views owned by this class rather than passed to the base constructor: mboundView1 comes from
     * slot 1 and mboundView0, the root NestedScrollView, from slot 0.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Nullable
    private final com.elterel.unitedrentals.databinding.RowDividerNoMarginBinding mboundView4;
    /**
     * mboundView11, mboundView12 and mboundView13 come from slots 30, 32 and 33 in that order, and
     * each is null if its slot is empty.
     */
    @Nullable
    private final com.elterel.unitedrentals.databinding.EquipmentRowDividerBinding mboundView11;
    @Nullable
    private final com.elterel.unitedrentals.databinding.EquipmentRowDividerBinding mboundView12;
    @Nullable
    private final com.elterel.unitedrentals.databinding.EquipmentRowDividerBinding mboundView13;
    /**
     * Built from slot 28, null when that slot holds no view.
     */
    @Nullable
    private final com.elterel.unitedrentals.databinding.RowDividerNoMarginBinding mboundView2;
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    // Callback
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    // Callback
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    // Callback
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    // Callback
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    // In two-way data binding
    private InverseBindingListener address1androidTextAttrChanged = new InverseBindingListener() {
        // Called by the text watcher that executeBindings installs on address1, on each text
        // change, including changes made by executeBindings itself. It copies the field's current
        // text into streetAddress1.
        @Override
        public void onChange() {
            // Inverse of viewModel.streetAddress1
            //         is viewModel.setStreetAddress1((java.lang.String) newValue)
            java.lang.String newValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(address1);
            // mViewModel is read at event time rather than captured when the listener is created,
            // so the listener keeps working after setViewModel swaps in a new model, without being
            // reinstalled.
            RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
            // An edit made while no view model is set is dropped. The text stays in the view but
            // is not stored anywhere, and the next bind with a model overwrites it.
            if (viewModel != null) {
                viewModel.setStreetAddress1(newValue);
            }
        }
    };
    // In two-way data binding
    private InverseBindingListener address2androidTextAttrChanged = new InverseBindingListener() {
        // Same path as address1 but for the second address line: the field's text goes to
        // setStreetAddress2 whenever it changes.
        @Override
        public void onChange() {
            // Inverse of viewModel.streetAddress2
            //         is viewModel.setStreetAddress2((java.lang.String) newValue)
            java.lang.String newValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(address2);
            // As with the other listeners, the model is fetched per event, so this works for
            // whichever model is current when the user types.
            RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setStreetAddress2(newValue);
            }
        }
    };
    // In two-way data binding
    private InverseBindingListener cityandroidTextAttrChanged = new InverseBindingListener() {
        // Fires on every change of the city field and stores the text through setCity. Binding
        // city from the model also triggers this, which writes back the value just shown.
        @Override
        public void onChange() {
            // Inverse of viewModel.city
            //         is viewModel.setCity((java.lang.String) newValue)
            java.lang.String newValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(city);
            RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setCity(newValue);
            }
        }
    };
    // In two-way data binding
    private InverseBindingListener jobsiteandroidTextAttrChanged = new InverseBindingListener() {
        // Copies the jobsite field's text into jobsiteName on every change.
        @Override
        public void onChange() {
            // Inverse of viewModel.jobsiteName
            //         is viewModel.setJobsiteName((java.lang.String) newValue)
            java.lang.String newValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(jobsite);
            RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setJobsiteName(newValue);
            }
        }
    };
    // In two-way data binding
    private InverseBindingListener quantityPickerquantityAttrChanged = new InverseBindingListener() {
        // Unlike the text fields, the value is an int taken from the QuantityPicker.getQuantity
        // adapter. The picker calls this through the listener given to QuantityPicker.setListener
        // in executeBindings.
        @Override
        public void onChange() {
            // Inverse of viewModel.itemQuantity
            //         is viewModel.setItemQuantity((int) newValue)
            int newValue = QuantityPicker.getQuantity(quantityPicker);
            RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
            // With no model present, a quantity change on the picker is not recorded.
            if (viewModel != null) {
                viewModel.setItemQuantity(newValue);
            }
        }
    };
    // In two-way data binding
    private InverseBindingListener requestPickupSubmitAccessTimesEtandroidTextAttrChanged = new InverseBindingListener() {
        // Copies the access-times field's text into accessTimes on each change.
        @Override
        public void onChange() {
            // Inverse of viewModel.accessTimes
            //         is viewModel.setAccessTimes((java.lang.String) newValue)
            java.lang.String newValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(requestPickupSubmitAccessTimesEt);
            RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setAccessTimes(newValue);
            }
        }
    };
    // In two-way data binding
    private InverseBindingListener requestPickupSubmitAdditionalInstructionsEtandroidTextAttrChanged = new InverseBindingListener() {
        // Copies the additional-instructions field into instructions on each change.
        @Override
        public void onChange() {
            // Inverse of viewModel.instructions
            //         is viewModel.setInstructions((java.lang.String) newValue)
            java.lang.String newValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(requestPickupSubmitAdditionalInstructionsEt);
            RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setInstructions(newValue);
            }
        }
    };
    // In two-way data binding
    private InverseBindingListener requestPickupSubmitEquipmentKeyLocationEtandroidTextAttrChanged = new InverseBindingListener() {
        // Copies the key-location field into equipmentKeyLocation on each change.
        @Override
        public void onChange() {
            // Inverse of viewModel.equipmentKeyLocation
            //         is viewModel.setEquipmentKeyLocation((java.lang.String) newValue)
            java.lang.String newValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(requestPickupSubmitEquipmentKeyLocationEt);
            RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setEquipmentKeyLocation(newValue);
            }
        }
    };
    // In two-way data binding
    private InverseBindingListener requestPickupSubmitEquipmentLocationEtandroidTextAttrChanged = new InverseBindingListener() {
        // Copies the equipment-location field into equipmentLocation on each change.
        @Override
        public void onChange() {
            // Inverse of viewModel.equipmentLocation
            //         is viewModel.setEquipmentLocation((java.lang.String) newValue)
            java.lang.String newValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(requestPickupSubmitEquipmentLocationEt);
            RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setEquipmentLocation(newValue);
            }
        }
    };
    // In two-way data binding
    private InverseBindingListener requestPickupSubmitMultipleItemsStepDatePickerandroidTextAttrChanged = new InverseBindingListener() {
        // The date field has both this watcher and a click callback. Any text that ends up in the
        // field, whether typed or set by executeBindings from dateText, is written back through
        // setDateText.
        @Override
        public void onChange() {
            // Inverse of viewModel.dateText
            //         is viewModel.setDateText((java.lang.String) newValue)
            java.lang.String newValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(requestPickupSubmitMultipleItemsStepDatePicker);
            RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setDateText(newValue);
            }
        }
    };
    // In two-way data binding
    private InverseBindingListener requestPickupSubmitMultipleItemsStepTimePickerandroidTextAttrChanged = new InverseBindingListener() {
        // Same pattern as the date field: text changes in the time field are stored through
        // setTimeText, while clicks go to callback 3.
        @Override
        public void onChange() {
            // Inverse of viewModel.timeText
            //         is viewModel.setTimeText((java.lang.String) newValue)
            java.lang.String newValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(requestPickupSubmitMultipleItemsStepTimePicker);
            RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setTimeText(newValue);
            }
        }
    };
    // In two-way data binding
    private InverseBindingListener requestPickupTimeStepRentalStartHintandroidTextAttrChanged = new InverseBindingListener() {
        // The rental-start hint view is bound two-way as well, so any change to its text is
        // written back through setHint.
        @Override
        public void onChange() {
            // Inverse of viewModel.hint
            //         is viewModel.setHint((java.lang.String) newValue)
            java.lang.String newValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(requestPickupTimeStepRentalStartHint);
            RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setHint(newValue);
            }
        }
    };
    // In two-way data binding
    private InverseBindingListener stateProvincestateAttrChanged = new InverseBindingListener() {
        // The value comes from the StateAndProvinceMaterialDropDown.getState adapter rather than
        // raw text, so what setState stores is exactly what that adapter returns for the dropdown.
        @Override
        public void onChange() {
            // Inverse of viewModel.state
            //         is viewModel.setState((java.lang.String) newValue)
            java.lang.String newValue = StateAndProvinceMaterialDropDown.getState(stateProvince);
            RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setState(newValue);
            }
        }
    };
    // In two-way data binding
    private InverseBindingListener zipMaskEtzipCodeAttrChanged = new InverseBindingListener() {
        // Reads through the ZipMaskEditText.getZipCode adapter instead of TextViewBindingAdapter,
        // so setZip stores whatever that adapter returns for the masked field, not necessarily the
        // characters on screen.
        @Override
        public void onChange() {
            // Inverse of viewModel.zip
            //         is viewModel.setZip((java.lang.String) newValue)
            java.lang.String newValue = ZipMaskEditText.getZipCode(zipMaskEt);
            RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setZip(newValue);
            }
        }
    };
    // End two-way data binding

    private long mDirtyFlags = -1L;

    /**
     * Public entry point for binding an inflated layout. mapBindings walks the views under root
     * and fills an array of 46 slots, indexes 0 to 45, using the views' binding tags and the
     * sViewsWithIds table, then hands the array to the private constructor.
     */
    public FragmentEquipmentRequestPickupSubmitMultipleItemsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 1 to the base class as the number of observed objects. This matches the single
     * registration slot 0 that setViewModel uses and onFieldChange checks.
     */
    private FragmentEquipmentRequestPickupSubmitMultipleItemsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must follow the base constructor's parameter order exactly. Slots are not in
        // sequence here: for example, address1 is slot 12 and its layout address1Til is slot 11.
        super(bindingComponent, root, 1
                , (com.google.android.material.textfield.TextInputEditText) bindings[12]
                , (com.google.android.material.textfield.TextInputLayout) bindings[11]
                , (com.google.android.material.textfield.TextInputEditText) bindings[14]
                , (com.google.android.material.textfield.TextInputLayout) bindings[13]
                , (com.elterel.unitedrentals.customviews.PickupContactInformationView) bindings[19]
                , (com.google.android.material.textfield.TextInputEditText) bindings[16]
                , (com.google.android.material.textfield.TextInputLayout) bindings[15]
                , (com.elterel.unitedrentals.equipment.requestpickup.HeaderSingleItem) bindings[34]
                , bindings[29] != null ? com.elterel.unitedrentals.databinding.EquipmentMultipleItemsHeaderRowItemBinding.bind((android.view.View) bindings[29]) : null
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[41]
                , (android.widget.LinearLayout) bindings[2]
                , (com.google.android.material.textfield.TextInputEditText) bindings[10]
                , (com.google.android.material.textfield.TextInputLayout) bindings[9]
                , (com.elterel.unitedrentals.customviews.QuantityPicker) bindings[5]
                , (android.widget.LinearLayout) bindings[4]
                , (com.google.android.material.textfield.TextInputEditText) bindings[25]
                , (com.google.android.material.textfield.TextInputLayout) bindings[24]
                , (com.google.android.material.textfield.TextInputEditText) bindings[27]
                , (com.google.android.material.textfield.TextInputLayout) bindings[26]
                , (com.google.android.material.textfield.TextInputEditText) bindings[23]
                , (com.google.android.material.textfield.TextInputLayout) bindings[22]
                , (com.google.android.material.textfield.TextInputEditText) bindings[21]
                , (com.google.android.material.textfield.TextInputLayout) bindings[20]
                , (android.widget.TextView) bindings[42]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[37]
                , (android.widget.TextView) bindings[45]
                , (android.widget.TextView) bindings[35]
                , (android.widget.LinearLayout) bindings[40]
                , (android.widget.TextView) bindings[43]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[39]
                , (android.widget.TextView) bindings[44]
                , (android.widget.TextView) bindings[8]
                , (com.elterel.unitedrentals.customviews.StateAndProvinceMaterialDropDown) bindings[17]
                , (com.elterel.unitedrentals.customviews.ZipMaskEditText) bindings[18]
        );
        // Clears the tag mapBindings used to find each bound view. From here on, the views are
        // reached only through the fields.
        this.address1.setTag(null);
        this.address1Til.setTag(null);
        this.address2.setTag(null);
        this.address2Til.setTag(null);
        this.chosenEmail.setTag(null);
        this.city.setTag(null);
        this.cityTil.setTag(null);
        this.equipmentMultipleItemsHeaderLayout.setTag(null);
        this.equipmentSingleItemHeaderLayout.setTag(null);
        this.jobsite.setTag(null);
        this.jobsiteTil.setTag(null);
        // These two are this class's own final fields rather than base-constructor arguments, so
        // they are assigned here.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Each nested binding is created only if its slot holds a view; otherwise the final field
        // is set to null.
        this.mboundView11 = bindings[30] != null ? com.elterel.unitedrentals.databinding.EquipmentRowDividerBinding.bind((android.view.View) bindings[30]) : null;
        this.mboundView12 = bindings[32] != null ? com.elterel.unitedrentals.databinding.EquipmentRowDividerBinding.bind((android.view.View) bindings[32]) : null;
        this.mboundView13 = bindings[33] != null ? com.elterel.unitedrentals.databinding.EquipmentRowDividerBinding.bind((android.view.View) bindings[33]) : null;
        this.mboundView2 = bindings[28] != null ? com.elterel.unitedrentals.databinding.RowDividerNoMarginBinding.bind((android.view.View) bindings[28]) : null;
        this.mboundView4 = bindings[31] != null ? com.elterel.unitedrentals.databinding.RowDividerNoMarginBinding.bind((android.view.View) bindings[31]) : null;
        this.quantityPicker.setTag(null);
        this.quantityToPickupContainer.setTag(null);
        this.requestPickupSubmitAccessTimesEt.setTag(null);
        this.requestPickupSubmitAccessTimesTil.setTag(null);
        this.requestPickupSubmitAdditionalInstructionsEt.setTag(null);
        this.requestPickupSubmitAdditionalInstructionsTil.setTag(null);
        this.requestPickupSubmitEquipmentKeyLocationEt.setTag(null);
        this.requestPickupSubmitEquipmentKeyLocationTil.setTag(null);
        this.requestPickupSubmitEquipmentLocationEt.setTag(null);
        this.requestPickupSubmitEquipmentLocationTil.setTag(null);
        this.requestPickupSubmitMultipleItemsStepDatePicker.setTag(null);
        this.requestPickupSubmitMultipleItemsStepTimePicker.setTag(null);
        this.requestPickupTimeStepRentalStartHint.setTag(null);
        this.stateProvince.setTag(null);
        this.zipMaskEt.setTag(null);
        // Attaches this binding to the root view so it can be looked up again from that view.
        setRootTag(root);
        // listeners
        mCallback13 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 4);
        // The second argument is the source id handed back to _internalCallbackOnClick: 1 is the
        // header, 2 the date picker, 3 the time picker and 4 (mCallback13) the change-contact
        // action.
        mCallback11 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 2);
        mCallback12 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 3);
        mCallback10 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 1);
        // Must come after every field and callback is assigned. It sets the full-rebind bit and
        // requests a pass that reads those fields and installs the callbacks.
        invalidateAll();
    }

    /**
     * Replaces the flags with the single bit 0x1000000 rather than ORing it in. That bit is in
     * every mask in executeBindings, so the next pass re-reads every getter, rewrites every view
     * and reinstalls every listener and callback.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1000000L;
        }
        requestRebind();
    }

    /**
     * Looks only at this object's mDirtyFlags, so any set bit counts as pending. The nested
     * divider and header bindings are not consulted.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a generic variable id to the typed setter. Any id other than the one marked viewModel
     * returns false, which tells the caller this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // viewModel
        if (94 == variableId) {
            // A value of another type fails here with a ClassCastException; it is not ignored.
            setViewModel((com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitMultipleItemsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Replaces the model, marks it dirty and schedules a rebind. The views change later, when
     * executeBindings runs, not during this call.
     */
    @Override
    public void setViewModel(@Nullable com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitMultipleItemsViewModel ViewModel) {
        // Moves the change listener in slot 0 from the old model to the new one before the field
        // is replaced, so notices from the old model stop reaching onFieldChange. Passing null
        // only removes the listener.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 marks the model itself as changed. Every read mask in executeBindings
            // includes it, so all getters are re-read, but listeners are not reinstalled because
            // 0x1000000 stays clear.
            mDirtyFlags |= 0x1L;
        }
        // Tells anyone observing this binding's own viewModel property that it now holds a
        // different object.
        notifyPropertyChanged(94);
        // Schedules a pass of executeBindings; several calls before that pass lead to a single
        // pass with all their bits combined.
        super.requestRebind();
    }

    /**
     * Slot 0 is the only slot registered, so a notice from any other slot returns false and causes
     * no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitMultipleItemsViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Translates a property id from the view model into one bit of mDirtyFlags, from 0x1 up to
     * 0x800000. Returning true asks the base class to schedule a rebind. Example: an itemQuantity
     * notice (id 46) sets 0x10. Only mask 0x1000011 contains that bit, so the next pass reads just
     * getItemQuantity and calls QuantityPicker.setQuantity.
     */
    private boolean onChangeViewModel(com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitMultipleItemsViewModel ViewModel, int fieldId) {
        // whole view model
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        // singleItemVisibility
        } else if (fieldId == 83) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        // multipleItemsVisibility
        } else if (fieldId == 59) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        // quantityVisibility
        } else if (fieldId == 76) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        // itemQuantity
        } else if (fieldId == 46) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        // selectedBulkItem
        } else if (fieldId == 80) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        // dateText
        } else if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        // timeText
        } else if (fieldId == 91) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        // hint
        } else if (fieldId == 34) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        // jobsiteName
        } else if (fieldId == 47) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        // streetAddress1
        } else if (fieldId == 85) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        // streetAddress2
        } else if (fieldId == 86) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        // city
        } else if (fieldId == 7) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        // countryCode
        } else if (fieldId == 18) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        // state
        } else if (fieldId == 84) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        // zip
        } else if (fieldId == 95) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        // zipWatcher
        } else if (fieldId == 98) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        // zipValidator
        } else if (fieldId == 97) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        // zipInputType
        } else if (fieldId == 96) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        // onsiteContact
        } else if (fieldId == 65) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        // equipmentLocation
        } else if (fieldId == 31) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        // equipmentKeyLocation
        } else if (fieldId == 29) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        // accessTimes
        } else if (fieldId == 1) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        // instructions
        } else if (fieldId == 35) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        // Any other id returns false: no bit is set and no rebind is requested for that notice.
        return false;
    }

    /**
     * Runs in two phases. The first reads from the model every value whose mask matches the dirty
     * bits. The second pushes each of those values into its view with the same mask. Listeners and
     * validators are attached in between.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing inside one lock means a notice that arrives while views are being
        // written sets a fresh bit for the next pass instead of being lost or wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at null or 0. With no view model, every text setter gets null and every
        // visibility setter gets 0, which is View.VISIBLE, so all three sections show.
        int viewModelMultipleItemsVisibility = 0;
        int viewModelQuantityVisibility = 0;
        java.lang.String viewModelStateValue = null;
        com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper viewModelOnsiteContact = null;
        java.lang.String viewModelJobsiteName = null;
        int viewModelSingleItemVisibility = 0;
        java.lang.String viewModelCity = null;
        java.lang.String viewModelHint = null;
        java.lang.String viewModelInstructions = null;
        java.lang.String viewModelZipValue = null;
        java.lang.String viewModelCountryCode = null;
        com.elterel.unitedrentals.login.shared.ZipTextWatcher viewModelZipWatcher = null;
        java.lang.String viewModelStreetAddress2 = null;
        java.lang.String viewModelAccessTimes = null;
        java.lang.String viewModelTimeText = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelZipValidator = null;
        java.lang.String viewModelEquipmentLocation = null;
        java.lang.String viewModelDateText = null;
        com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem viewModelSelectedBulkItem = null;
        int viewModelItemQuantity = 0;
        java.lang.String viewModelEquipmentKeyLocation = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelEquipmentKeyLocationValidator = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelEquipmentLocationValidator = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelStateValidator = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelJobsiteValidator = null;
        int viewModelZipInputType = 0;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelInstructionsValidator = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelAddress1Validator = null;
        java.lang.String viewModelStreetAddress1 = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelCityValidator = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelAccessTimesValidator = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelAddress2Validator = null;

        // Read once into a local, so the whole pass uses one model even if setViewModel stores a
        // new one before the pass finishes.
        com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;

        // 0x1ffffff covers bits 0 through 24, which are all the bits this class ever sets, so any
        // dirty bit enters the read phase.
        if ((dirtyFlags & 0x1ffffffL) != 0) {

            // Each read mask is the property's own bit plus 0x1 and 0x1000000. For example,
            // 0x1000101 re-reads hint when hint changed (0x100), the model changed (0x1) or
            // everything was invalidated.
            if (((dirtyFlags & 0x1000101L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.hint
                        viewModelHint = viewModel.getHint();
                    }
            }
            // Mask 0x1008001: zip is re-read for bit 0x8000, for a model change or for a full
            // invalidate.
            if (((dirtyFlags & 0x1008001L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.zip
                        viewModelZipValue = viewModel.getZip();
                    }
            }
            // The nine validators share the mask 0x1000001 with no bit of their own. A validator
            // that changes on the same model is read again only after setViewModel, a whole-object
            // notice or invalidateAll.
            if (((dirtyFlags & 0x1000001L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.address1Validator
                        viewModelAddress1Validator = viewModel.getAddress1Validator();
                        // read viewModel.address2Validator
                        viewModelAddress2Validator = viewModel.getAddress2Validator();
                        // read viewModel.cityValidator
                        viewModelCityValidator = viewModel.getCityValidator();
                        // read viewModel.stateValidator
                        viewModelStateValidator = viewModel.getStateValidator();
                        // read viewModel.jobsiteValidator
                        viewModelJobsiteValidator = viewModel.getJobsiteValidator();
                        // read viewModel.accessTimesValidator
                        viewModelAccessTimesValidator = viewModel.getAccessTimesValidator();
                        // read viewModel.instructionsValidator
                        viewModelInstructionsValidator = viewModel.getInstructionsValidator();
                        // read viewModel.equipmentLocationValidator
                        viewModelEquipmentLocationValidator = viewModel.getEquipmentLocationValidator();
                        // read viewModel.equipmentKeyLocationValidator
                        viewModelEquipmentKeyLocationValidator = viewModel.getEquipmentKeyLocationValidator();
                    }
            }
            // state (0x4000) and countryCode (0x2000) are read under separate masks, so either can
            // change without the other.
            if (((dirtyFlags & 0x1004001L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.state
                        viewModelStateValue = viewModel.getState();
                    }
            }
            if (((dirtyFlags & 0x1002001L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.countryCode
                        viewModelCountryCode = viewModel.getCountryCode();
                    }
            }
            if (((dirtyFlags & 0x1010001L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.zipWatcher
                        viewModelZipWatcher = viewModel.getZipWatcher();
                    }
            }
            // Mask 0x1000005 combines multipleItemsVisibility's bit 0x4 with the model bit.
            if (((dirtyFlags & 0x1000005L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.multipleItemsVisibility
                        viewModelMultipleItemsVisibility = viewModel.getMultipleItemsVisibility();
                    }
            }
            if (((dirtyFlags & 0x1000801L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.streetAddress2
                        viewModelStreetAddress2 = viewModel.getStreetAddress2();
                    }
            }
            if (((dirtyFlags & 0x1400001L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.accessTimes
                        viewModelAccessTimes = viewModel.getAccessTimes();
                    }
            }
            if (((dirtyFlags & 0x1000081L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.timeText
                        viewModelTimeText = viewModel.getTimeText();
                    }
            }
            if (((dirtyFlags & 0x1020001L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.zipValidator
                        viewModelZipValidator = viewModel.getZipValidator();
                    }
            }
            if (((dirtyFlags & 0x1100001L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.equipmentLocation
                        viewModelEquipmentLocation = viewModel.getEquipmentLocation();
                    }
            }
            // quantityVisibility, bit 0x8, drives the quantity container rather than the picker
            // itself.
            if (((dirtyFlags & 0x1000009L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.quantityVisibility
                        viewModelQuantityVisibility = viewModel.getQuantityVisibility();
                    }
            }
            if (((dirtyFlags & 0x1000401L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.streetAddress1
                        viewModelStreetAddress1 = viewModel.getStreetAddress1();
                    }
            }
            if (((dirtyFlags & 0x1800001L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.instructions
                        viewModelInstructions = viewModel.getInstructions();
                    }
            }
            // itemQuantity is an int; without a model it stays 0, and that 0 is what setQuantity
            // receives.
            if (((dirtyFlags & 0x1000011L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.itemQuantity
                        viewModelItemQuantity = viewModel.getItemQuantity();
                    }
            }
            if (((dirtyFlags & 0x1000041L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.dateText
                        viewModelDateText = viewModel.getDateText();
                    }
            }
            if (((dirtyFlags & 0x1000201L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.jobsiteName
                        viewModelJobsiteName = viewModel.getJobsiteName();
                    }
            }
            if (((dirtyFlags & 0x1200001L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.equipmentKeyLocation
                        viewModelEquipmentKeyLocation = viewModel.getEquipmentKeyLocation();
                    }
            }
            // selectedBulkItem, bit 0x20, is read separately from itemQuantity, bit 0x10.
            if (((dirtyFlags & 0x1000021L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.selectedBulkItem
                        viewModelSelectedBulkItem = viewModel.getSelectedBulkItem();
                    }
            }
            if (((dirtyFlags & 0x1000003L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.singleItemVisibility
                        viewModelSingleItemVisibility = viewModel.getSingleItemVisibility();
                    }
            }
            if (((dirtyFlags & 0x1001001L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.city
                        viewModelCity = viewModel.getCity();
                    }
            }
            if (((dirtyFlags & 0x1040001L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.zipInputType
                        viewModelZipInputType = viewModel.getZipInputType();
                    }
            }
            // onsiteContact, bit 0x80000, is the only value sent to the contact view apart from
            // its click callback.
            if (((dirtyFlags & 0x1080001L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.onsiteContact
                        viewModelOnsiteContact = viewModel.getOnsiteContact();
                    }
            }
        }
        // The write phase tests the same masks as the read phase, so a view is set only when its
        // value was just read. A pass with only 0x10 set touches quantityPicker alone.
        if ((dirtyFlags & 0x1000401L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.address1, viewModelStreetAddress1);
        }
        // Listeners and click callbacks are installed only on a full invalidate, which means the
        // first pass after construction or any later invalidateAll. They need no reinstall on a
        // model swap because each reads mViewModel when it fires.
        if ((dirtyFlags & 0x1000000L) != 0) {
            // Before, on and after hooks are all null and only the inverse listener is passed, so
            // each text change in the field calls address1androidTextAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.address1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, address1androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.address2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, address2androidTextAttrChanged);
            // The change-contact click goes through the PickupContactInformationView.onChangeClick
            // adapter with source id 4 rather than a plain setOnClickListener, so that adapter
            // decides which part of the view takes the click.
            com.elterel.unitedrentals.customviews.PickupContactInformationView.onChangeClick(this.chosenEmail, mCallback13);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.city, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cityandroidTextAttrChanged);
            // Source id 1: a tap on the multiple-items header ends in onSelectedItemsClicked.
            this.equipmentMultipleItemsHeaderLayout.setOnClickListener(mCallback10);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.jobsite, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, jobsiteandroidTextAttrChanged);
            // The picker's own listener hook, not a TextWatcher, reports count changes to the int
            // inverse listener.
            com.elterel.unitedrentals.customviews.QuantityPicker.setListener(this.quantityPicker, quantityPickerquantityAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.requestPickupSubmitAccessTimesEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, requestPickupSubmitAccessTimesEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.requestPickupSubmitAdditionalInstructionsEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, requestPickupSubmitAdditionalInstructionsEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.requestPickupSubmitEquipmentKeyLocationEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, requestPickupSubmitEquipmentKeyLocationEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.requestPickupSubmitEquipmentLocationEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, requestPickupSubmitEquipmentLocationEtandroidTextAttrChanged);
            // The date field gets a click callback (source 2, showDatePicker) and, on the next
            // line, a text watcher. Both must be present: the click opens the picker and the
            // watcher copies the field's text into dateText.
            this.requestPickupSubmitMultipleItemsStepDatePicker.setOnClickListener(mCallback11);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.requestPickupSubmitMultipleItemsStepDatePicker, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, requestPickupSubmitMultipleItemsStepDatePickerandroidTextAttrChanged);
            // Source id 3 opens the time picker; the watcher on the next line stores the field's
            // text through setTimeText.
            this.requestPickupSubmitMultipleItemsStepTimePicker.setOnClickListener(mCallback12);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.requestPickupSubmitMultipleItemsStepTimePicker, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, requestPickupSubmitMultipleItemsStepTimePickerandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.requestPickupTimeStepRentalStartHint, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, requestPickupTimeStepRentalStartHintandroidTextAttrChanged);
            // The dropdown and the zip field use their own setListener adapters, which call back
            // into the state and zip inverse listeners.
            com.elterel.unitedrentals.customviews.StateAndProvinceMaterialDropDown.setListener(this.stateProvince, stateProvincestateAttrChanged);
            com.elterel.unitedrentals.customviews.ZipMaskEditText.setListener(this.zipMaskEt, zipMaskEtzipCodeAttrChanged);
        }
        // Validators go to the TextInputLayout wrappers, the ...Til fields, not to the edit texts.
        // State is the exception and uses setStateValidator on the dropdown.
        if ((dirtyFlags & 0x1000001L) != 0) {
            com.elterel.unitedrentals.login.adapters.BindingAdapters.setTextValidator(this.address1Til, viewModelAddress1Validator);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.setTextValidator(this.address2Til, viewModelAddress2Validator);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.setTextValidator(this.cityTil, viewModelCityValidator);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.setTextValidator(this.jobsiteTil, viewModelJobsiteValidator);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.setTextValidator(this.requestPickupSubmitAccessTimesTil, viewModelAccessTimesValidator);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.setTextValidator(this.requestPickupSubmitAdditionalInstructionsTil, viewModelInstructionsValidator);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.setTextValidator(this.requestPickupSubmitEquipmentKeyLocationTil, viewModelEquipmentKeyLocationValidator);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.setTextValidator(this.requestPickupSubmitEquipmentLocationTil, viewModelEquipmentLocationValidator);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.setStateValidator(this.stateProvince, viewModelStateValidator);
        }
        if ((dirtyFlags & 0x1000801L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.address2, viewModelStreetAddress2);
        }
        // Pushes the contact object into the contact view; null is passed when there is no model.
        if ((dirtyFlags & 0x1080001L) != 0) {
            com.elterel.unitedrentals.customviews.PickupContactInformationView.onSiteContact(this.chosenEmail, viewModelOnsiteContact);
        }
        if ((dirtyFlags & 0x1001001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.city, viewModelCity);
        }
        // Header visibility uses the raw int from the model, so the model must return a View
        // visibility constant.
        if ((dirtyFlags & 0x1000005L) != 0) {
            this.equipmentMultipleItemsHeaderLayout.setVisibility(viewModelMultipleItemsVisibility);
        }
        // Bit 0x2 switches the single-item header independently of the multiple-items header
        // above.
        if ((dirtyFlags & 0x1000003L) != 0) {
            this.equipmentSingleItemHeaderLayout.setVisibility(viewModelSingleItemVisibility);
        }
        if ((dirtyFlags & 0x1000201L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jobsite, viewModelJobsiteName);
        }
        // When both bits are set, setQuantity runs before setQuantityData in the same pass.
        // Reordering these blocks changes which call the picker receives first.
        if ((dirtyFlags & 0x1000011L) != 0) {
            com.elterel.unitedrentals.customviews.QuantityPicker.setQuantity(this.quantityPicker, viewModelItemQuantity);
        }
        if ((dirtyFlags & 0x1000021L) != 0) {
            com.elterel.unitedrentals.customviews.QuantityPicker.setQuantityData(this.quantityPicker, viewModelSelectedBulkItem);
        }
        // Hides or shows the whole quantity container, bit 0x8, which holds the picker.
        if ((dirtyFlags & 0x1000009L) != 0) {
            this.quantityToPickupContainer.setVisibility(viewModelQuantityVisibility);
        }
        if ((dirtyFlags & 0x1400001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupSubmitAccessTimesEt, viewModelAccessTimes);
        }
        if ((dirtyFlags & 0x1800001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupSubmitAdditionalInstructionsEt, viewModelInstructions);
        }
        if ((dirtyFlags & 0x1200001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupSubmitEquipmentKeyLocationEt, viewModelEquipmentKeyLocation);
        }
        if ((dirtyFlags & 0x1100001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupSubmitEquipmentLocationEt, viewModelEquipmentLocation);
        }
        // Setting this text fires the date field's own watcher, which writes the same value back
        // through setDateText. TextViewBindingAdapter.setText leaves the view untouched when the
        // text is unchanged, and this stops the round trip there.
        if ((dirtyFlags & 0x1000041L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupSubmitMultipleItemsStepDatePicker, viewModelDateText);
        }
        if ((dirtyFlags & 0x1000081L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupSubmitMultipleItemsStepTimePicker, viewModelTimeText);
        }
        if ((dirtyFlags & 0x1000101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupTimeStepRentalStartHint, viewModelHint);
        }
        // Within one pass, setCountry runs before setState, so the dropdown has the country before
        // it receives the state.
        if ((dirtyFlags & 0x1002001L) != 0) {
            com.elterel.unitedrentals.customviews.StateAndProvinceMaterialDropDown.setCountry(this.stateProvince, viewModelCountryCode);
        }
        if ((dirtyFlags & 0x1004001L) != 0) {
            com.elterel.unitedrentals.customviews.StateAndProvinceMaterialDropDown.setState(this.stateProvince, viewModelStateValue);
        }
        // Zip value, watcher, validator and input type reach the field through four separate
        // ZipMaskEditText adapters, each gated by its own bit.
        if ((dirtyFlags & 0x1008001L) != 0) {
            com.elterel.unitedrentals.customviews.ZipMaskEditText.setZipCode(this.zipMaskEt, viewModelZipValue);
        }
        if ((dirtyFlags & 0x1010001L) != 0) {
            com.elterel.unitedrentals.customviews.ZipMaskEditText.setZipTextWatcher(this.zipMaskEt, viewModelZipWatcher);
        }
        if ((dirtyFlags & 0x1020001L) != 0) {
            com.elterel.unitedrentals.customviews.ZipMaskEditText.setZipTextValidator(this.zipMaskEt, viewModelZipValidator);
        }
        // Input type is an int from getZipInputType and stays 0 when there is no model.
        if ((dirtyFlags & 0x1040001L) != 0) {
            com.elterel.unitedrentals.customviews.ZipMaskEditText.setInputType(this.zipMaskEt, viewModelZipInputType);
        }
    }

    /**
     * Receives every click from the four callbacks built in the constructor and dispatches on the
     * source id given there.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // multiple items header clicked
                RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onSelectedItemsClicked();
                }
                break;
            }
            case 2: {
                // date picker clicked
                RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
                // Source 2, set on the date field, opens the date picker through the model.
                if (viewModel != null) {
                    viewModel.showDatePicker();
                }
                break;
            }
            case 3: {
                // time picker clicked
                RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
                // Source 3, set on the time field, opens the time picker.
                if (viewModel != null) {
                    viewModel.showTimePicker();
                }
                break;
            }
            case 4: {
                // change pickup contact clicked
                RequestPickupSubmitMultipleItemsViewModel viewModel = mViewModel;
                // Source 4 comes from the contact view through
                // PickupContactInformationView.onChangeClick.
                if (viewModel != null) {
                    viewModel.onChangePickupContactClicked();
                }
                break;
            }
        }
    }
}
