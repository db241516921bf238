/*
 * Keeps a pickup-request form and a RequestPickupSubmitSingleItemViewModel in step in both
 * directions. The view model reports property changes through onFieldChange, which sets one bit
 * per property in mDirtyFlags and lets the base class schedule executeBindings. That method reads
 * only the properties whose bits are set and pushes them into the views. In the other direction,
 * each InverseBindingListener copies a widget's current value into the matching view-model setter,
 * and four click callbacks reach view-model actions through _internalCallbackOnClick. mDirtyFlags
 * is the shared state, and it is read and written only while holding the lock on this binding
 * object.
 */
package com.elterel.unitedrentals.databinding;

import android.view.View;

import androidx.databinding.InverseBindingListener;

import com.elterel.unitedrentals.R;

/**
 * Implements the click-callback Listener so that the four OnClickListener wrappers built in the
 * constructor can call back into _internalCallbackOnClick, each passing the source id it was
 * created with.
 */
public class FragmentEquipmentRequestPickupSubmitBindingImpl extends FragmentEquipmentRequestPickupSubmitBinding implements com.elterel.unitedrentals.generated.callback.OnClickListener.Listener {

    /**
     * Stays null, so the base class handles no include layouts itself. The three divider includes
     * are instead bound by hand in the constructor from slots 32 to 34.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that carry an id but no binding
     * expression. For example, R.id.equipment_header maps to slot 35, which the private
     * constructor casts to HeaderSingleItem.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Keys are resource ids and values are array indexes. The values run from 35 to 46, above
        // the slots 0 to 34 that belong to bound views and includes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.equipment_header, 35);
        sViewsWithIds.put(R.id.request_pickup_submit_step_date, 36);
        sViewsWithIds.put(R.id.request_pickup_submit_step_date_title, 37);
        sViewsWithIds.put(R.id.request_pickup_submit_step_time_title, 38);
        sViewsWithIds.put(R.id.request_pickup_submit_step_estimated_cost, 39);
        sViewsWithIds.put(R.id.request_pickup_submit_step_estimated_cost_title, 40);
        sViewsWithIds.put(R.id.request_pickup_submit_step_info, 41);
        sViewsWithIds.put(R.id.equipment_returning_pickup_location_label, 42);
        sViewsWithIds.put(R.id.request_pickup_submit_step_confirm_contact_title, 43);
        sViewsWithIds.put(R.id.request_pickup_submit_step_instructions_title, 44);
        sViewsWithIds.put(R.id.request_pickup_submit_step_instructions_title_hint, 45);
        // Slot 46 is the highest index, which is why mapBindings is asked for 47 slots (0 through
        // 46).
        sViewsWithIds.put(R.id.request_pickup_submit_step_final, 46);
    }

    /**
     * Root of the layout, taken from slot 0. It is tagged but never written by executeBindings.
     */
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Binding for the first divider include, built from slot 32. It is null when mapBindings found
     * no view for that slot.
     */
    private final com.elterel.unitedrentals.databinding.RowDividerNoMarginBinding mboundView1;
    /**
     * Divider include bound from slot 33, or null when that slot is empty.
     */
    private final com.elterel.unitedrentals.databinding.RowDividerNoMarginBinding mboundView3;
    /**
     * Divider include bound from slot 34, or null when that slot is empty.
     */
    private final com.elterel.unitedrentals.databinding.RowDividerNoMarginBinding mboundView6;
    /**
     * Bits 0 to 26 follow the flag mapping at the end of the class, one bit per observed property.
     * Bit 27 (0x8000000) means "rebind everything". Starting at -1L sets every bit, so
     * hasPendingBindings reports true before the constructor's invalidateAll replaces the value.
     */
    private long mDirtyFlags = -1L;
    /**
     * Attached to address1 only in the full-rebind pass of executeBindings. On each text change it
     * copies the field's text into setStreetAddress1, and it stores nothing while mViewModel is
     * null.
     */
    private InverseBindingListener address1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.streetAddress1
            //         is viewModel.setStreetAddress1((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(address1);
            // localize variables for thread safety
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
            // Starts false and is recomputed on the next line, so its value depends only on
            // whether the local copy is non-null.
            boolean viewModelJavaLangObjectNull = false;
            // True when a view model is present. Only then is the setter called.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // The check uses the local copy, so a concurrent setViewModel(null) between the read
            // and the call cannot cause a null dereference here.
            if (viewModelJavaLangObjectNull) {
                viewModel.setStreetAddress1(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as address1, but for the second address line. Text typed into address2 flows
     * into setStreetAddress2.
     */
    private InverseBindingListener address2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.streetAddress2
            //         is viewModel.setStreetAddress2((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(address2);
            // localize variables for thread safety
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model, the edit is ignored and the view keeps the text the user typed.
            if (viewModelJavaLangObjectNull) {
                viewModel.setStreetAddress2(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies the city field's text into setCity on every change. executeBindings also writes city
     * text back, so the value can make a round trip.
     */
    private InverseBindingListener cityandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.city
            //         is viewModel.setCity((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(city);
            // localize variables for thread safety
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setCity(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies the jobsite field's text into setJobsiteName. The field is filled from getJobsiteName
     * when bit 12 or a full rebind is pending.
     */
    private InverseBindingListener jobsiteandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.jobsiteName
            //         is viewModel.setJobsiteName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(jobsite);
            // localize variables for thread safety
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setJobsiteName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Unlike the text listeners, this one reads an int through QuantityPicker.getQuantity. It is
     * registered through QuantityPicker.setListener rather than a text watcher.
     */
    private InverseBindingListener quantityPickerquantityAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.itemQuantity
            //         is viewModel.setItemQuantity((int) callbackArg_0)
            int callbackArg_0 = com.elterel.unitedrentals.customviews.QuantityPicker.getQuantity(quantityPicker);
            // localize variables for thread safety
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // The int goes straight into setItemQuantity, so whatever range QuantityPicker
            // enforces is the only range check here.
            if (viewModelJavaLangObjectNull) {
                viewModel.setItemQuantity(callbackArg_0);
            }
        }
    };

    /**
     * Sends access-times text into setAccessTimes. Its reverse path uses mask 0xa000001 in
     * executeBindings, which is bit 27, bit 25 (accessTimes) and bit 0.
     */
    private InverseBindingListener requestPickupSubmitAccessTimesEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.accessTimes
            //         is viewModel.setAccessTimes((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(requestPickupSubmitAccessTimesEt);
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            // The boolean is declared before the local copy here. The order has no effect because
            // the flag is assigned only after mViewModel has been read.
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setAccessTimes(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Sends additional-instructions text into setInstructions. The matching forward write runs
     * under mask 0xc000001, which is bit 27, bit 26 and bit 0.
     */
    private InverseBindingListener requestPickupSubmitAdditionalInstructionsEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.instructions
            //         is viewModel.setInstructions((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(requestPickupSubmitAdditionalInstructionsEt);
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setInstructions(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Sends equipment-key-location text into setEquipmentKeyLocation. Bit 24 (0x1000000) drives
     * the reverse write.
     */
    private InverseBindingListener requestPickupSubmitEquipmentKeyLocationEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.equipmentKeyLocation
            //         is viewModel.setEquipmentKeyLocation((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(requestPickupSubmitEquipmentKeyLocationEt);
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setEquipmentKeyLocation(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Sends equipment-location text into setEquipmentLocation. Bit 23 (0x800000) drives the
     * reverse write.
     */
    private InverseBindingListener requestPickupSubmitEquipmentLocationEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.equipmentLocation
            //         is viewModel.setEquipmentLocation((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(requestPickupSubmitEquipmentLocationEt);
            // localize variables for thread safety
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setEquipmentLocation(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * The date field has two hooks: a click listener (source id 1) that asks the view model to
     * show a picker, and this watcher, which pushes whatever text ends up in the field into
     * setDateText.
     */
    private InverseBindingListener requestPickupSubmitStepDatePickerandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.dateText
            //         is viewModel.setDateText((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(requestPickupSubmitStepDatePicker);
            // localize variables for thread safety
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setDateText(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Twin of the date listener for the time field. Click source id 2 opens the picker, and text
     * changes go to setTimeText.
     */
    private InverseBindingListener requestPickupSubmitStepTimePickerandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.timeText
            //         is viewModel.setTimeText((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(requestPickupSubmitStepTimePicker);
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setTimeText(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Hooks a display field as well: when executeBindings writes getHint into
     * requestPickupTimeStepRentalStartHint, this watcher can hand that text back through setHint.
     */
    private InverseBindingListener requestPickupTimeStepRentalStartHintandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.hint
            //         is viewModel.setHint((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(requestPickupTimeStepRentalStartHint);
            // localize variables for thread safety
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setHint(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Reads the selection through StateAndProvinceMaterialDropDown.getState and stores it with
     * setState. It is installed through that dropdown's own setListener.
     */
    private InverseBindingListener stateProvincestateAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.state
            //         is viewModel.setState((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.elterel.unitedrentals.customviews.StateAndProvinceMaterialDropDown.getState(stateProvince);
            // localize variables for thread safety
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setState(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Reads the value through ZipMaskEditText.getZipCode and stores it with setZip. The view
     * model's zip validator, watcher and input type are bound to the same view separately.
     */
    private InverseBindingListener zipMaskEtzipCodeAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.zip
            //         is viewModel.setZip((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.elterel.unitedrentals.customviews.ZipMaskEditText.getZipCode(zipMaskEt);
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setZip(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * Each callback wraps this binding plus a source id fixed in the constructor. The ids are 3,
     * 4, 1 and 2 for mCallback35, mCallback36, mCallback33 and mCallback34, and
     * _internalCallbackOnClick switches on them.
     */
    private final android.view.View.OnClickListener mCallback35;
    private final android.view.View.OnClickListener mCallback36;
    private final android.view.View.OnClickListener mCallback33;
    private final android.view.View.OnClickListener mCallback34;

    /**
     * mapBindings walks the inflated tree and fills a 47-slot array. Tagged bound views land in
     * slots 0 to 34, and views listed in sViewsWithIds land in slots 35 to 46.
     */
    public FragmentEquipmentRequestPickupSubmitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    /**
     * Does the real setup. The literal 1 passed to super is the number of observable local fields,
     * matching the single registration slot 0 used by setViewModel.
     */
    private FragmentEquipmentRequestPickupSubmitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.elterel.unitedrentals.customviews.PickupContactInformationView) bindings[23]
            , (com.google.android.material.textfield.TextInputEditText) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (com.elterel.unitedrentals.equipment.requestpickup.HeaderSingleItem) bindings[35]
            , (android.widget.TextView) bindings[42]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.elterel.unitedrentals.customviews.QuantityPicker) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.elterel.unitedrentals.customviews.TooltipInfoPro) bindings[11]
            , (com.elterel.unitedrentals.customviews.TooltipInfoSimple) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[29]
            , (com.google.android.material.textfield.TextInputLayout) bindings[28]
            , (com.google.android.material.textfield.TextInputEditText) bindings[31]
            , (com.google.android.material.textfield.TextInputLayout) bindings[30]
            , (com.google.android.material.textfield.TextInputEditText) bindings[27]
            , (com.google.android.material.textfield.TextInputLayout) bindings[26]
            , (com.google.android.material.textfield.TextInputEditText) bindings[25]
            , (com.google.android.material.textfield.TextInputLayout) bindings[24]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[46]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[10]
            , (com.elterel.unitedrentals.customviews.StateAndProvinceMaterialDropDown) bindings[21]
            , (com.elterel.unitedrentals.customviews.ZipMaskEditText) bindings[22]
            );
        // Clears the tag that mapBindings used to locate each bound view, so the tag is free for
        // other uses once the binding owns the view.
        this.address1.setTag(null);
        this.address1Til.setTag(null);
        this.address2.setTag(null);
        this.address2Til.setTag(null);
        this.chosenEmail.setTag(null);
        this.city.setTag(null);
        this.cityTil.setTag(null);
        this.equipmentSingleItemHeaderLayout.setTag(null);
        this.estimatedCostIcon.setTag(null);
        this.jobsite.setTag(null);
        this.jobsiteTil.setTag(null);
        // The root NestedScrollView comes from slot 0 and is kept in a final field.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // included divider layouts are only bound when present
        java.lang.Object mboundView1Root = bindings[32];
        // The three dividers are separate bindings taken from slots 32, 33 and 34. The ternary
        // leaves each field null when its slot was empty instead of calling bind on null.
        this.mboundView1 = mboundView1Root != null ? com.elterel.unitedrentals.databinding.RowDividerNoMarginBinding.bind((View) mboundView1Root) : null;
        java.lang.Object mboundView3Root = bindings[33];
        this.mboundView3 = mboundView3Root != null ? com.elterel.unitedrentals.databinding.RowDividerNoMarginBinding.bind((View) mboundView3Root) : null;
        java.lang.Object mboundView6Root = bindings[34];
        this.mboundView6 = mboundView6Root != null ? com.elterel.unitedrentals.databinding.RowDividerNoMarginBinding.bind((View) mboundView6Root) : null;
        this.quantityPicker.setTag(null);
        this.quantityToPickupContainer.setTag(null);
        this.ratesInfoTooltip.setTag(null);
        this.ratesUnavailableInfoTooltip.setTag(null);
        this.requestPickupSubmitAccessTimesEt.setTag(null);
        this.requestPickupSubmitAccessTimesTil.setTag(null);
        this.requestPickupSubmitAdditionalInstructionsEt.setTag(null);
        this.requestPickupSubmitAdditionalInstructionsTil.setTag(null);
        this.requestPickupSubmitEquipmentKeyLocationEt.setTag(null);
        this.requestPickupSubmitEquipmentKeyLocationTil.setTag(null);
        this.requestPickupSubmitEquipmentLocationEt.setTag(null);
        this.requestPickupSubmitEquipmentLocationTil.setTag(null);
        this.requestPickupSubmitStepAdditionalInfo.setTag(null);
        this.requestPickupSubmitStepDatePicker.setTag(null);
        this.requestPickupSubmitStepEstimatedCostValue.setTag(null);
        this.requestPickupSubmitStepTime.setTag(null);
        this.requestPickupSubmitStepTimePicker.setTag(null);
        this.requestPickupTimeStepRentalStartHint.setTag(null);
        this.stateProvince.setTag(null);
        this.zipMaskEt.setTag(null);
        // Stores this binding on the root view, so code holding only the root can look the binding
        // up again.
        setRootTag(root);
        // listeners
        mCallback35 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 3);
        // Each wrapper holds a back reference to this binding. Clicks on the attached views
        // therefore end in _internalCallbackOnClick with the given source id.
        mCallback36 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 4);
        // Source ids 1 and 2 are later attached to the date and time fields, 3 to the
        // estimated-cost icon and 4 to the contact view's change action.
        mCallback33 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 1);
        mCallback34 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 2);
        // Called last, after every view field and callback has been assigned. The first binding
        // pass can therefore attach listeners without meeting a null field.
        invalidateAll();
    }

    /**
     * Marks the whole layout for rebinding. It is used by the constructor and by any caller that
     * wants every view refreshed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces the flags rather than OR-ing into them. That works
                // because every mask in executeBindings includes 0x8000000. A single full pass
                // then rereads every property, and it is the only case that reaches the
                // listener-installing block.
                mDirtyFlags = 0x8000000L;
        }
        // Asks the base class to schedule executeBindings. The flags were set first, under the
        // lock, so the scheduled pass sees them.
        requestRebind();
    }

    /**
     * Reports true while any bit is still set, for example after a property change has arrived but
     * before executeBindings has consumed the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read happens under the same lock that writers use, so a bit set by
            // onChangeViewModel on another thread is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 94. Any other id leaves the binding unchanged and returns false, so
     * the caller can tell the variable is not declared in this layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Starts true and is cleared only in the else branch. The result is true exactly when the
        // id matched.
        boolean variableSet = true;
        // variable id of viewModel
        if (94 == variableId) {
            // The cast throws ClassCastException if the value is not a
            // RequestPickupSubmitSingleItemViewModel; a null value passes and clears the model.
            setViewModel((com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the bound view model, null included, and schedules a pass that rereads every
     * property of the new one.
     */
    public void setViewModel(com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel ViewModel) {
        // Registration slot 0 moves the observer from the previous view model to this one. Later
        // property changes on the new model then arrive through onFieldChange with localFieldId 0;
        // null just stops observing.
        updateRegistration(0, ViewModel);
        // Assigned after the registration, and read by the inverse listeners and click callbacks
        // at event time. Those hooks therefore follow the new model without being reinstalled.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 appears in every read mask, so the next pass fetches all properties from the
            // new model. It does not include bit 27, so listeners are not attached again.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 94 changed.
        notifyPropertyChanged(94);
        // Schedules the pass that applies bit 0. When the model is null, every view receives the
        // defaults declared at the top of executeBindings.
        super.requestRebind();
    }

    /**
     * Called by the base class when an observed field reports a change. Only slot 0, the view
     * model, is registered, so every other slot id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Passes on the property id that the view model reported, so onChangeViewModel can
                // pick the matching dirty bit.
                return onChangeViewModel((com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id into its dirty bit. For example, fieldId 46 (itemQuantity) sets 0x8. The
     * next pass then matches mask 0x8000009, reads getItemQuantity and calls
     * QuantityPicker.setQuantity. Ids not listed return false and cause no rebind.
     */
    private boolean onChangeViewModel(com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel ViewModel, int fieldId) {
        // whole view model
        if (fieldId == 0) {
            // Every branch ORs its bit under the binding's lock, so bits from several changes
            // accumulate until executeBindings takes them all at once.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class a rebind is needed. fieldId 0 sets bit 0, which
            // every mask tests, so all properties are reread.
            return true;
        }
        // detailsText
        else if (fieldId == 20) {
            synchronized(this) {
                    // detailsText sets bit 1. Only requestPickupSubmitStepAdditionalInfo depends
                    // on it, under mask 0x8000003.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // isBulkItem
        else if (fieldId == 38) {
            synchronized(this) {
                    // isBulkItem sets bit 2, which only drives the visibility of
                    // quantityToPickupContainer.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // itemQuantity
        else if (fieldId == 46) {
            synchronized(this) {
                    // itemQuantity sets bit 3. Together with bit 4 (selectedBulkItem) this is all
                    // the quantity picker listens to.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // selectedBulkItem
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // dateText
        else if (fieldId == 19) {
            synchronized(this) {
                    // dateText sets bit 5, and the pass then rewrites the date field's text.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // timeText
        else if (fieldId == 91) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // estimatedCost
        else if (fieldId == 33) {
            synchronized(this) {
                    // estimatedCost sets bit 7, and only the estimated-cost value text is
                    // rewritten.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // hint
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // tooltipAnimation
        else if (fieldId == 92) {
            synchronized(this) {
                    // tooltipAnimation sets bit 9, which both rate tooltips share.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // tooltipHint
        else if (fieldId == 93) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // ratesUnavailableHint
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // jobsiteName
        else if (fieldId == 47) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // streetAddress1
        else if (fieldId == 85) {
            synchronized(this) {
                    // streetAddress1 sets bit 13 (0x2000), giving the address1 mask 0x8002001.
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // streetAddress2
        else if (fieldId == 86) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // city
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        // countryCode
        else if (fieldId == 18) {
            synchronized(this) {
                    // countryCode sets bit 16, which only calls
                    // StateAndProvinceMaterialDropDown.setCountry.
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        // state
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        // zip
        else if (fieldId == 95) {
            synchronized(this) {
                    // zip sets bit 18. The zip validator, watcher and input type have bits 19, 20
                    // and 21 of their own, so each is refreshed independently.
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        // zipValidator
        else if (fieldId == 97) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        // zipWatcher
        else if (fieldId == 98) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        // zipInputType
        else if (fieldId == 96) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        // onsiteContact
        else if (fieldId == 65) {
            synchronized(this) {
                    // onsiteContact sets bit 22, which refreshes the contact view chosenEmail.
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        // equipmentLocation
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        // equipmentKeyLocation
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // accessTimes
        else if (fieldId == 1) {
            synchronized(this) {
                    // accessTimes sets bit 25 (0x2000000). Combined with bits 27 and 0 this gives
                    // the mask 0xa000001 used for its field.
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        // instructions
        else if (fieldId == 35) {
            synchronized(this) {
                    // instructions sets bit 26 (0x4000000), the highest property bit; with bits 27
                    // and 0 it gives mask 0xc000001.
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        // Unknown property ids, including the validator getters that have no ids of their own,
        // fall through here and request no rebind.
        return false;
    }

    /**
     * Consumes the dirty bits and touches only what they name. First it reads the needed getters
     * into locals, then it writes views and, on a full rebind, attaches listeners. Each mask is
     * bit 27, bit 0 and the property's own bit.
     */
    @Override
    protected void executeBindings() {
        // Holds the snapshot of the flags for the whole pass, so reads and writes test the same
        // set of bits.
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step. A change that arrives during
            // the pass sets a fresh bit and triggers another pass rather than being wiped out by a
            // late reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at null, 0 or false. When viewModel is null, these defaults are what
        // the view setters receive.
        java.lang.String viewModelHint = null;
        java.lang.String viewModelZip = null;
        com.elterel.unitedrentals.login.shared.ZipTextWatcher viewModelZipWatcher = null;
        java.lang.String viewModelEstimatedCost = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelInstructionsValidator = null;
        java.lang.String viewModelTimeText = null;
        java.lang.String viewModelEquipmentLocation = null;
        java.lang.String viewModelCity = null;
        java.lang.String viewModelDetailsText = null;
        java.lang.String viewModelTooltipHint = null;
        com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper viewModelOnsiteContact = null;
        com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem viewModelSelectedBulkItem = null;
        java.lang.String viewModelJobsiteName = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelEquipmentKeyLocationValidator = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelAddress2Validator = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelCityValidator = null;
        java.lang.String viewModelAccessTimes = null;
        int viewModelItemQuantity = 0;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelAccessTimesValidator = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelAddress1Validator = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelEquipmentLocationValidator = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelJobsiteValidator = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelZipValidator = null;
        java.lang.String viewModelEquipmentKeyLocation = null;
        int viewModelZipInputType = 0;
        java.lang.String viewModelStreetAddress1 = null;
        java.lang.String viewModelStreetAddress2 = null;
        boolean viewModelIsBulkItem = false;
        java.lang.String viewModelDateText = null;
        java.lang.String viewModelRatesUnavailableHint = null;
        com.elterel.unitedrentals.util.validator.TextValidator viewModelStateValidator = null;
        java.lang.String viewModelState = null;
        java.lang.String viewModelInstructions = null;
        boolean viewModelTooltipAnimation = false;
        java.lang.String viewModelCountryCode = null;

        // A single read of mViewModel keeps the whole pass on one model, even if setViewModel runs
        // at the same time.
        com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;

        // 0xfffffff covers bits 0 through 27. If none of them is set, all reads are skipped and
        // only the view-writing tests run, and each of those also fails.
        if ((dirtyFlags & 0xfffffffL) != 0) {


            // Mask 0x8000101 is bit 27, bit 8 (hint) and bit 0. The hint is fetched on a full
            // rebind, a new model, or a hint change.
            if (((dirtyFlags & 0x8000101L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.hint
                        viewModelHint = viewModel.getHint();
                    }
            }
            // 0x8040001 adds bit 18. The zip text is read only when zip itself changed or the
            // whole model did.
            if (((dirtyFlags & 0x8040001L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.zip
                        viewModelZip = viewModel.getZip();
                    }
            }
            // The validator getters have no bit of their own, so they are fetched only on a full
            // rebind or a model swap. A validator replaced inside the same model is not picked up
            // by this block.
            if (((dirtyFlags & 0x8000001L) != 0)) {

                    if (viewModel != null) {
                        // read the field validators
                        viewModelAccessTimesValidator = viewModel.getAccessTimesValidator();
                        viewModelAddress1Validator = viewModel.getAddress1Validator();
                        viewModelEquipmentLocationValidator = viewModel.getEquipmentLocationValidator();
                        viewModelCityValidator = viewModel.getCityValidator();
                        viewModelAddress2Validator = viewModel.getAddress2Validator();
                        viewModelEquipmentKeyLocationValidator = viewModel.getEquipmentKeyLocationValidator();
                        viewModelInstructionsValidator = viewModel.getInstructionsValidator();
                        viewModelJobsiteValidator = viewModel.getJobsiteValidator();
                        viewModelStateValidator = viewModel.getStateValidator();
                    }
            }
            // 0x8020001 (bit 17) guards the state value, separately from countryCode, which has
            // bit 16.
            if (((dirtyFlags & 0x8020001L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.state
                        viewModelState = viewModel.getState();
                    }
            }
            // Country code is read under 0x8010001, so a country change alone never rereads the
            // state.
            if (((dirtyFlags & 0x8010001L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.countryCode
                        viewModelCountryCode = viewModel.getCountryCode();
                    }
            }
            // The zip watcher has bit 20, so the watcher object can be swapped without touching
            // the zip text.
            if (((dirtyFlags & 0x8100001L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.zipWatcher
                        viewModelZipWatcher = viewModel.getZipWatcher();
                    }
            }
            // Bit 11 guards the rates-unavailable hint, which only feeds
            // ratesUnavailableInfoTooltip.
            if (((dirtyFlags & 0x8000801L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.ratesUnavailableHint
                        viewModelRatesUnavailableHint = viewModel.getRatesUnavailableHint();
                    }
            }
            // Bit 14 guards the second address line.
            if (((dirtyFlags & 0x8004001L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.streetAddress2
                        viewModelStreetAddress2 = viewModel.getStreetAddress2();
                    }
            }
            // 0xa000001 = 0x8000000 | 0x2000000 | 0x1, so access times are reread for bit 25, bit
            // 27 or bit 0.
            if (((dirtyFlags & 0xa000001L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.accessTimes
                        viewModelAccessTimes = viewModel.getAccessTimes();
                    }
            }
            // Bit 6 guards the time text, which is later written into the time picker field.
            if (((dirtyFlags & 0x8000041L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.timeText
                        viewModelTimeText = viewModel.getTimeText();
                    }
            }
            // Bit 9: the animation flag is read once and applied to both tooltips.
            if (((dirtyFlags & 0x8000201L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.tooltipAnimation
                        viewModelTooltipAnimation = viewModel.getTooltipAnimation();
                    }
            }
            // Bit 19 guards the zip validator, unlike the other validators, which share the
            // model-level mask.
            if (((dirtyFlags & 0x8080001L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.zipValidator
                        viewModelZipValidator = viewModel.getZipValidator();
                    }
            }
            // Bit 23 guards the equipment location text.
            if (((dirtyFlags & 0x8800001L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.equipmentLocation
                        viewModelEquipmentLocation = viewModel.getEquipmentLocation();
                    }
            }
            // Bit 13 guards the first address line; the result is written under the same mask
            // 0x8002001.
            if (((dirtyFlags & 0x8002001L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.streetAddress1
                        viewModelStreetAddress1 = viewModel.getStreetAddress1();
                    }
            }
            // 0xc000001 = 0x8000000 | 0x4000000 | 0x1 for the instructions text.
            if (((dirtyFlags & 0xc000001L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.instructions
                        viewModelInstructions = viewModel.getInstructions();
                    }
            }
            // 0x8000009 includes bit 3. A new quantity triggers this read, but a new
            // selectedBulkItem does not.
            if (((dirtyFlags & 0x8000009L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.itemQuantity
                        viewModelItemQuantity = viewModel.getItemQuantity();
                    }
            }
            // Bit 5 guards the date text shown in the date picker field.
            if (((dirtyFlags & 0x8000021L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.dateText
                        viewModelDateText = viewModel.getDateText();
                    }
            }
            // Bit 12 guards the jobsite name.
            if (((dirtyFlags & 0x8001001L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.jobsiteName
                        viewModelJobsiteName = viewModel.getJobsiteName();
                    }
            }
            // 0x9000001 = 0x8000000 | 0x1000000 | 0x1 for the key location.
            if (((dirtyFlags & 0x9000001L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.equipmentKeyLocation
                        viewModelEquipmentKeyLocation = viewModel.getEquipmentKeyLocation();
                    }
            }
            // Bit 7 guards the estimated cost string.
            if (((dirtyFlags & 0x8000081L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.estimatedCost
                        viewModelEstimatedCost = viewModel.getEstimatedCost();
                    }
            }
            // Bit 4 guards the bulk item that feeds QuantityPicker.setQuantityData.
            if (((dirtyFlags & 0x8000011L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.selectedBulkItem
                        viewModelSelectedBulkItem = viewModel.getSelectedBulkItem();
                    }
            }
            // Bit 10 guards the tooltip hint for ratesInfoTooltip.
            if (((dirtyFlags & 0x8000401L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.tooltipHint
                        viewModelTooltipHint = viewModel.getTooltipHint();
                    }
            }
            // 0x8000003 includes bit 1 for detailsText.
            if (((dirtyFlags & 0x8000003L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.detailsText
                        viewModelDetailsText = viewModel.getDetailsText();
                    }
            }
            // Bit 2 guards isBulkItem. With a null model it stays false, and the container's
            // visibility is set from false.
            if (((dirtyFlags & 0x8000005L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.isBulkItem
                        viewModelIsBulkItem = viewModel.getIsBulkItem();
                    }
            }
            // Bit 15 guards the city text.
            if (((dirtyFlags & 0x8008001L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.city
                        viewModelCity = viewModel.getCity();
                    }
            }
            // Bit 21 guards the input type, which stays 0 when there is no view model.
            if (((dirtyFlags & 0x8200001L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.zipInputType
                        viewModelZipInputType = viewModel.getZipInputType();
                    }
            }
            // Bit 22 guards the on-site contact wrapper passed to the contact view.
            if (((dirtyFlags & 0x8400001L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.onsiteContact
                        viewModelOnsiteContact = viewModel.getOnsiteContact();
                    }
            }
        }
        // Writes address1 from the value read under the same mask. The library's
        // TextViewBindingAdapter.setText skips the write when the text is unchanged, which stops
        // the inverse listener from looping.
        if ((dirtyFlags & 0x8002001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.address1, viewModelStreetAddress1);
        }
        // Runs only when bit 27 is set, that is after invalidateAll. A model swap alone leaves the
        // listeners attached earlier in place, and because they read mViewModel at event time they
        // still reach the new model.
        if ((dirtyFlags & 0x8000000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.address1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, address1androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.address2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, address2androidTextAttrChanged);
            // Hands source id 4 to the contact view as its change action, so the tap leads to
            // onChangePickupContactClicked.
            com.elterel.unitedrentals.customviews.PickupContactInformationView.onChangeClick(this.chosenEmail, mCallback36);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.city, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cityandroidTextAttrChanged);
            // Source id 3: tapping the estimated-cost icon calls onEstimatedCostInfoClicked.
            this.estimatedCostIcon.setOnClickListener(mCallback35);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.jobsite, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, jobsiteandroidTextAttrChanged);
            // Attaches the quantity inverse listener. After this, picker changes reach
            // setItemQuantity whenever a model is present.
            com.elterel.unitedrentals.customviews.QuantityPicker.setListener(this.quantityPicker, quantityPickerquantityAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.requestPickupSubmitAccessTimesEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, requestPickupSubmitAccessTimesEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.requestPickupSubmitAdditionalInstructionsEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, requestPickupSubmitAdditionalInstructionsEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.requestPickupSubmitEquipmentKeyLocationEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, requestPickupSubmitEquipmentKeyLocationEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.requestPickupSubmitEquipmentLocationEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, requestPickupSubmitEquipmentLocationEtandroidTextAttrChanged);
            // The date field gets a click listener (id 1) and, on the next line, a text watcher. A
            // tap opens the picker and the resulting text flows back into setDateText.
            this.requestPickupSubmitStepDatePicker.setOnClickListener(mCallback33);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.requestPickupSubmitStepDatePicker, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, requestPickupSubmitStepDatePickerandroidTextAttrChanged);
            // Same pairing for time: click id 2 opens the picker, and the watcher returns the text
            // to setTimeText.
            this.requestPickupSubmitStepTimePicker.setOnClickListener(mCallback34);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.requestPickupSubmitStepTimePicker, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, requestPickupSubmitStepTimePickerandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.requestPickupTimeStepRentalStartHint, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, requestPickupTimeStepRentalStartHintandroidTextAttrChanged);
            // The dropdown and zip views use their own setListener adapters, because their values
            // come from getState and getZipCode rather than plain text.
            com.elterel.unitedrentals.customviews.StateAndProvinceMaterialDropDown.setListener(this.stateProvince, stateProvincestateAttrChanged);
            com.elterel.unitedrentals.customviews.ZipMaskEditText.setListener(this.zipMaskEt, zipMaskEtzipCodeAttrChanged);
        }
        // Validators are applied to the TextInputLayout wrappers, not the inner edit texts. The
        // state dropdown uses setStateValidator instead.
        if ((dirtyFlags & 0x8000001L) != 0) {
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
        // Writes the second address line; bit 14 or a full or model rebind triggers it.
        if ((dirtyFlags & 0x8004001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.address2, viewModelStreetAddress2);
        }
        // Pushes the on-site contact into the contact view. With a null model the wrapper passed
        // is null.
        if ((dirtyFlags & 0x8400001L) != 0) {
            com.elterel.unitedrentals.customviews.PickupContactInformationView.onSiteContact(this.chosenEmail, viewModelOnsiteContact);
        }
        // Writes city text; bit 15 triggers it.
        if ((dirtyFlags & 0x8008001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.city, viewModelCity);
        }
        // Writes the jobsite name; bit 12 triggers it.
        if ((dirtyFlags & 0x8001001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jobsite, viewModelJobsiteName);
        }
        // setQuantity runs before setQuantityData in a pass where both bits are dirty, so the
        // quantity is applied first and the bulk item second.
        if ((dirtyFlags & 0x8000009L) != 0) {
            com.elterel.unitedrentals.customviews.QuantityPicker.setQuantity(this.quantityPicker, viewModelItemQuantity);
        }
        if ((dirtyFlags & 0x8000011L) != 0) {
            com.elterel.unitedrentals.customviews.QuantityPicker.setQuantityData(this.quantityPicker, viewModelSelectedBulkItem);
        }
        if ((dirtyFlags & 0x8000005L) != 0) {
            // Container visibility follows isBulkItem through the project's visibility adapter; a
            // null model passes false.
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibility(this.quantityToPickupContainer, viewModelIsBulkItem);
        }
        // Both rate tooltips take the same animation flag in one step, so they never disagree
        // within a pass.
        if ((dirtyFlags & 0x8000201L) != 0) {
            com.elterel.unitedrentals.customviews.TooltipInfoSimple.setTooltipAnimation(this.ratesInfoTooltip, viewModelTooltipAnimation);
            this.ratesUnavailableInfoTooltip.setTooltipAnimation(viewModelTooltipAnimation);
        }
        // Bit 10 text goes only to ratesInfoTooltip, and bit 11 text goes only to
        // ratesUnavailableInfoTooltip.
        if ((dirtyFlags & 0x8000401L) != 0) {
            com.elterel.unitedrentals.customviews.TooltipInfoPro.setTooltipInfoText(this.ratesInfoTooltip, viewModelTooltipHint);
        }
        if ((dirtyFlags & 0x8000801L) != 0) {
            com.elterel.unitedrentals.customviews.TooltipInfoSimple.setTooltipInfoText(this.ratesUnavailableInfoTooltip, viewModelRatesUnavailableHint);
        }
        // The edit-text writes from here on use the same masks as their reads above, so a field is
        // written only when its value was just fetched.
        if ((dirtyFlags & 0xa000001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupSubmitAccessTimesEt, viewModelAccessTimes);
        }
        if ((dirtyFlags & 0xc000001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupSubmitAdditionalInstructionsEt, viewModelInstructions);
        }
        if ((dirtyFlags & 0x9000001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupSubmitEquipmentKeyLocationEt, viewModelEquipmentKeyLocation);
        }
        if ((dirtyFlags & 0x8800001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupSubmitEquipmentLocationEt, viewModelEquipmentLocation);
        }
        // Details text goes to requestPickupSubmitStepAdditionalInfo, a TextView with no inverse
        // listener, so this direction is one-way.
        if ((dirtyFlags & 0x8000003L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupSubmitStepAdditionalInfo, viewModelDetailsText);
        }
        // Writing the date text can fire the date watcher. Because setText skips unchanged text,
        // only a real change can reach setDateText.
        if ((dirtyFlags & 0x8000021L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupSubmitStepDatePicker, viewModelDateText);
        }
        // Estimated cost is display-only; no listener copies it back.
        if ((dirtyFlags & 0x8000081L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupSubmitStepEstimatedCostValue, viewModelEstimatedCost);
        }
        if ((dirtyFlags & 0x8000041L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupSubmitStepTimePicker, viewModelTimeText);
        }
        // Writing the hint can trigger the hint watcher attached in the full-rebind block, which
        // passes the text back to setHint.
        if ((dirtyFlags & 0x8000101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestPickupTimeStepRentalStartHint, viewModelHint);
        }
        // Within one pass, setCountry runs before setState, so when both bits are dirty the state
        // is applied after the country.
        if ((dirtyFlags & 0x8010001L) != 0) {
            com.elterel.unitedrentals.customviews.StateAndProvinceMaterialDropDown.setCountry(this.stateProvince, viewModelCountryCode);
        }
        if ((dirtyFlags & 0x8020001L) != 0) {
            com.elterel.unitedrentals.customviews.StateAndProvinceMaterialDropDown.setState(this.stateProvince, viewModelState);
        }
        // Zip text, validator, watcher and input type are applied as four separate steps, each
        // under its own bit 18, 19, 20 or 21.
        if ((dirtyFlags & 0x8040001L) != 0) {
            com.elterel.unitedrentals.customviews.ZipMaskEditText.setZipCode(this.zipMaskEt, viewModelZip);
        }
        if ((dirtyFlags & 0x8080001L) != 0) {
            com.elterel.unitedrentals.customviews.ZipMaskEditText.setZipTextValidator(this.zipMaskEt, viewModelZipValidator);
        }
        if ((dirtyFlags & 0x8100001L) != 0) {
            com.elterel.unitedrentals.customviews.ZipMaskEditText.setZipTextWatcher(this.zipMaskEt, viewModelZipWatcher);
        }
        // An input type of 0 is passed on as is when no view model is present.
        if ((dirtyFlags & 0x8200001L) != 0) {
            com.elterel.unitedrentals.customviews.ZipMaskEditText.setInputType(this.zipMaskEt, viewModelZipInputType);
        }
    }
    /**
     * Dispatches taps from the four OnClickListener wrappers by the source id fixed at
     * construction. Every case reads mViewModel at tap time, and does nothing if it is null.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Id 3 comes from estimatedCostIcon.
            case 3: {
                // localize variables for thread safety
                com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onEstimatedCostInfoClicked();
                }
                break;
            }
            // Id 4 comes from the contact view's change action on chosenEmail.
            case 4: {
                // localize variables for thread safety
                com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onChangePickupContactClicked();
                }
                break;
            }
            // Id 1 comes from the date picker field.
            case 1: {
                // localize variables for thread safety
                com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.showDatePicker();
                }
                break;
            }
            // Id 2 comes from the time picker field. An id outside 1 to 4 matches no case and is
            // ignored.
            case 2: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel viewModel = mViewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.showTimePicker();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.detailsText
        flag 2 (0x4L): viewModel.isBulkItem
        flag 3 (0x8L): viewModel.itemQuantity
        flag 4 (0x10L): viewModel.selectedBulkItem
        flag 5 (0x20L): viewModel.dateText
        flag 6 (0x40L): viewModel.timeText
        flag 7 (0x80L): viewModel.estimatedCost
        flag 8 (0x100L): viewModel.hint
        flag 9 (0x200L): viewModel.tooltipAnimation
        flag 10 (0x400L): viewModel.tooltipHint
        flag 11 (0x800L): viewModel.ratesUnavailableHint
        flag 12 (0x1000L): viewModel.jobsiteName
        flag 13 (0x2000L): viewModel.streetAddress1
        flag 14 (0x4000L): viewModel.streetAddress2
        flag 15 (0x8000L): viewModel.city
        flag 16 (0x10000L): viewModel.countryCode
        flag 17 (0x20000L): viewModel.state
        flag 18 (0x40000L): viewModel.zip
        flag 19 (0x80000L): viewModel.zipValidator
        flag 20 (0x100000L): viewModel.zipWatcher
        flag 21 (0x200000L): viewModel.zipInputType
        flag 22 (0x400000L): viewModel.onsiteContact
        flag 23 (0x800000L): viewModel.equipmentLocation
        flag 24 (0x1000000L): viewModel.equipmentKeyLocation
        flag 25 (0x2000000L): viewModel.accessTimes
        flag 26 (0x4000000L): viewModel.instructions
    flag mapping end
    */
}
