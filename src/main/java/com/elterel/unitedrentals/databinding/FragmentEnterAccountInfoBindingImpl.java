/*
 * Keeps the account-info form and its EnterAccountInfoViewModel in sync in both directions. A bit
 * mask of dirty flags limits each update to the work a change needs. The constructor maps the
 * inflated views, creates the click callback and marks everything dirty. setViewModel and
 * onChangeViewModel add bits when the model, or one of its observed properties, changes. The
 * resulting rebind runs executeBindings, which snapshots and clears the mask, calls only the
 * getters whose bits are set and pushes their values to the views. In the other direction, text
 * watchers forward each edit to the model's setters and a sign-in click reaches onSubmitClicked.
 * Every method that touches mDirtyFlags does so inside synchronized(this).
 */
package com.elterel.unitedrentals.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.generated.callback.OnClickListener;
import com.elterel.unitedrentals.login.enterAccountInfo.EnterAccountInfoViewModel;

public class FragmentEnterAccountInfoBindingImpl extends FragmentEnterAccountInfoBinding implements com.elterel.unitedrentals.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but are not updated in executeBindings are found by id and land in
        // slots 11 to 17. Slots 0 to 10 hold the root and the views that executeBindings writes
        // to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_content, 11);
        sViewsWithIds.put(R.id.account_address, 12);
        sViewsWithIds.put(R.id.account_city, 13);
        sViewsWithIds.put(R.id.account_state, 14);
        sViewsWithIds.put(R.id.account_zip, 15);
        sViewsWithIds.put(R.id.account_country, 16);
        sViewsWithIds.put(R.id.progressBar, 17);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    // Inverse Binding Event Handlers
    private InverseBindingListener addressEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Runs after each edit of the address field. The text is read as a String and passed to
        // setAddress; if no model is set, the edit is not recorded anywhere.
        @Override
        public void onChange() {
            // Inverse of viewModel.address
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(addressEditText);
            // Reading mViewModel once into a local keeps the null check and the setter call on the
            // same object even if setViewModel runs in between.
            EnterAccountInfoViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setAddress(callbackArg_0);
            }
        }
    };
    /**
     * Same shape as the address listener; only the source field and the setter differ, and the
     * same holds for the five listeners below.
     */
    private InverseBindingListener cityEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.city
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(cityEditText);
            EnterAccountInfoViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setCity(callbackArg_0);
            }
        }
    };
    private InverseBindingListener countryEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.country
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(countryEditText);
            EnterAccountInfoViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setCountry(callbackArg_0);
            }
        }
    };
    private InverseBindingListener nameEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.name
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(nameEditText);
            EnterAccountInfoViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setName(callbackArg_0);
            }
        }
    };
    private InverseBindingListener phoneEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phone
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(phoneEditText);
            EnterAccountInfoViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setPhone(callbackArg_0);
            }
        }
    };
    private InverseBindingListener stateEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.state
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(stateEditText);
            EnterAccountInfoViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setState(callbackArg_0);
            }
        }
    };
    private InverseBindingListener zipEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.zip
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(zipEditText);
            EnterAccountInfoViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setZip(callbackArg_0);
            }
        }
    };

    public FragmentEnterAccountInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the length of the bindings array that mapBindings fills: the root at slot 0, then
        // slots 1 to 17 as laid out above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentEnterAccountInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count because the view model, registered at index 0, is the only
        // observed object. The casts depend on the slot order: for example, slot 12 is
        // accountAddress from sViewsWithIds and slot 1 is accountName.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.Button) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.elterel.unitedrentals.customviews.TextContentView) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            );
        // Clears the marker tags on the views updated by expressions now that they are held in
        // fields; views mapped by id keep their own ids.
        this.accountName.setTag(null);
        this.accountPhone.setTag(null);
        this.addressEditText.setTag(null);
        this.cityEditText.setTag(null);
        this.countryEditText.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.nameEditText.setTag(null);
        this.phoneEditText.setTag(null);
        this.signInBtn.setTag(null);
        this.stateEditText.setTag(null);
        this.zipEditText.setTag(null);
        // Tags the root with this binding so that looking the binding up from the root view
        // returns this instance.
        setRootTag(root);
        // listeners
        mCallback12 = new OnClickListener(this, 1);
        // By this point the all-ones field initializer of mDirtyFlags has already run; this call
        // replaces that value with the single 0x800 bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing loses nothing, because 0x800 is part of every mask
                // tested in executeBindings, so it implies all other bits.
                mDirtyFlags = 0x800L;
        }
        // Asks the superclass to schedule executeBindings instead of updating the views inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do; only executeBindings zeroes
            // the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this one variable id is recognised. Any other id leaves the binding untouched and
        // returns false, telling the caller the variable does not belong to this layout.
        if (44 == variableId) {
            setViewModel((com.elterel.unitedrentals.login.enterAccountInfo.EnterAccountInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.elterel.unitedrentals.login.enterAccountInfo.EnterAccountInfoViewModel ViewModel) {
        // Registering at local field 0 moves the change listener from the old model to the new
        // one, so later notifications arrive in onFieldChange with localFieldId 0. Passing null
        // only drops the old registration.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Every mask in executeBindings except the 0x800-only block contains 0x1, so a new
            // model rereads all getters while the watchers and click listener stay as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only one registered, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.elterel.unitedrentals.login.enterAccountInfo.EnterAccountInfoViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.elterel.unitedrentals.login.enterAccountInfo.EnterAccountInfoViewModel ViewModel, int fieldId) {
        // Id 0 sets the same 0x1 bit as setViewModel, which makes every getter be read again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    // Each remaining id sets one bit, and that bit selects one getter and one view
                    // through the masks in executeBindings. 28 maps to 0x2 (nameValidationError on
                    // accountName), 27 to 0x4 (name text), 34 to 0x8 (phoneValidationError) and 33
                    // to 0x10 (phone text).
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    // Continuing the mapping: 1 maps to 0x20 (address), 3 to 0x40 (city), 39 to
                    // 0x80 (state), 45 to 0x100 (zip), 9 to 0x200 (country) and 22 to 0x400
                    // (isSubmitActive, which drives the button's enabled state).
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // Ids the form does not display return false, so the superclass schedules no rebind for
        // them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask under the lock means a change that arrives while the views
        // are being updated sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With no model set, every getter below is skipped and the defaults are pushed instead:
        // null strings and false. Those defaults empty the text fields and disable the button.
        com.elterel.unitedrentals.login.enterAccountInfo.EnterAccountInfoViewModel viewModelName = mViewModel;
        java.lang.String viewModelGetZip = null;
        java.lang.String viewModelGetState = null;
        java.lang.String viewModelNameValidationError = null;
        java.lang.String viewModelPhoneValidationError = null;
        java.lang.String viewModelGetCountry = null;
        java.lang.String viewModelGetName = null;
        boolean viewModelGetIsSubmitActive = false;
        android.view.View.OnFocusChangeListener viewModelSubmitFocusChangeListener = null;
        java.lang.String viewModelGetPhone = null;
        java.lang.String viewModelGetCity = null;
        java.lang.String viewModelGetAddress = null;

        // 0xfff covers all twelve bits in use, so this outer check skips the reads only when
        // nothing at all is dirty.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Worked example: a zip change sets 0x100. Since 0x100 & 0x901 is nonzero, getZip is
            // read here and zipEditText is updated below. No other mask contains 0x100, so those
            // views are left alone.
            if ((dirtyFlags & 0x901L) != 0) {

                    if (viewModelName != null) {
                        // read viewModel.zip
                        viewModelGetZip = viewModelName.getZip();
                    }
            }
            if ((dirtyFlags & 0x881L) != 0) {

                    if (viewModelName != null) {
                        // read viewModel.state
                        viewModelGetState = viewModelName.getState();
                    }
            }
            if ((dirtyFlags & 0x803L) != 0) {

                    if (viewModelName != null) {
                        // read viewModel.nameValidationError
                        viewModelNameValidationError = viewModelName.getNameValidationError();
                    }
            }
            if ((dirtyFlags & 0x809L) != 0) {

                    if (viewModelName != null) {
                        // read viewModel.phoneValidationError
                        viewModelPhoneValidationError = viewModelName.getPhoneValidationError();
                    }
            }
            if ((dirtyFlags & 0xa01L) != 0) {

                    if (viewModelName != null) {
                        // read viewModel.country
                        viewModelGetCountry = viewModelName.getCountry();
                    }
            }
            if ((dirtyFlags & 0x805L) != 0) {

                    if (viewModelName != null) {
                        // read viewModel.name
                        viewModelGetName = viewModelName.getName();
                    }
            }
            if ((dirtyFlags & 0xc01L) != 0) {

                    if (viewModelName != null) {
                        // read viewModel.isSubmitActive
                        viewModelGetIsSubmitActive = viewModelName.getIsSubmitActive();
                    }
            }
            // submitFocusChangeListener has no bit of its own, so it is read again only when 0x1
            // or 0x800 is set.
            if ((dirtyFlags & 0x801L) != 0) {

                    if (viewModelName != null) {
                        // read viewModel.submitFocusChangeListener
                        viewModelSubmitFocusChangeListener = viewModelName.getSubmitFocusChangeListener();
                    }
            }
            if ((dirtyFlags & 0x811L) != 0) {

                    if (viewModelName != null) {
                        // read viewModel.phone
                        viewModelGetPhone = viewModelName.getPhone();
                    }
            }
            if ((dirtyFlags & 0x841L) != 0) {

                    if (viewModelName != null) {
                        // read viewModel.city
                        viewModelGetCity = viewModelName.getCity();
                    }
            }
            if ((dirtyFlags & 0x821L) != 0) {

                    if (viewModelName != null) {
                        // read viewModel.address
                        viewModelGetAddress = viewModelName.getAddress();
                    }
            }
        }
        if ((dirtyFlags & 0x803L) != 0) {

            // The app's own setErrorText adapter is applied only to the name and phone layouts,
            // and it receives null when no model is set.
            com.elterel.unitedrentals.login.adapters.BindingAdapters.setErrorText(this.accountName, viewModelNameValidationError);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            com.elterel.unitedrentals.login.adapters.BindingAdapters.setErrorText(this.accountPhone, viewModelPhoneValidationError);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            // TextViewBindingAdapter.setText returns early when the field already shows the same
            // text. A value the watcher has just written to the model therefore does not replace
            // the field's text again.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressEditText, viewModelGetAddress);
        }
        // Runs only for bit 0x800, that is on construction or an explicit invalidateAll.
        // setTextWatcher replaces any watcher it attached before, so a repeat full invalidate does
        // not stack watchers.
        if ((dirtyFlags & 0x800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.addressEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, addressEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cityEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cityEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.countryEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, countryEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneEditTextandroidTextAttrChanged);
            this.signInBtn.setOnClickListener(mCallback12);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.stateEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, stateEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.zipEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, zipEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cityEditText, viewModelGetCity);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countryEditText, viewModelGetCountry);
        }
        if ((dirtyFlags & 0x805L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEditText, viewModelGetName);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEditText, viewModelGetPhone);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            // The button is enabled exactly when getIsSubmitActive returns true; bit 0x400 (id 22)
            // refreshes it without rereading the text fields.
            this.signInBtn.setEnabled(viewModelGetIsSubmitActive);
        }
        if ((dirtyFlags & 0x801L) != 0) {

            this.signInBtn.setOnFocusChangeListener(viewModelSubmitFocusChangeListener);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateEditText, viewModelGetState);
        }
        if ((dirtyFlags & 0x901L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.zipEditText, viewModelGetZip);
        }
    }

    /**
     * sourceId is not checked because mCallback12, with source id 1, is the only callback. A click
     * is ignored while no model is set.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.elterel.unitedrentals.login.enterAccountInfo.EnterAccountInfoViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onSubmitClicked();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
