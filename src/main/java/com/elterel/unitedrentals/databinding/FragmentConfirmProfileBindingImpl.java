/*
 * Connects the confirm-profile views to a ConfirmProfileViewModel in both directions. Property
 * changes reported by the model set bits in mDirtyFlags and schedule a rebind. executeBindings
 * then reads only the properties whose bits are set and pushes them into the edit texts, error
 * layouts, focus listeners and the sign-in button. Text typed into the three edit texts flows back
 * to the model setters through the InverseBindingListener fields, and a click on signInBtn reaches
 * _internalCallbackOnClick through mCallback. Every access to mDirtyFlags happens under the
 * instance lock.
 */
package com.elterel.unitedrentals.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.elterel.unitedrentals.R;

public class FragmentConfirmProfileBindingImpl extends FragmentConfirmProfileBinding implements com.elterel.unitedrentals.generated.callback.OnClickListener.Listener {

    /**
     * The layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Lists views that have an id but no binding expression. text_content goes to slot 8 and
        // progressBar to slot 9 of the bindings array. mapBindings fills slots 0 to 7 from the
        // layout's binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_content, 8);
        sViewsWithIds.put(R.id.progressBar, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback;
    // Inverse Binding Event Handlers
    private InverseBindingListener nameEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Runs from the text watcher installed in executeBindings each time nameEditText's text
        // changes, and copies that text into the model's name. If the model then reports field 27,
        // bit 0x4 makes the next pass call setText back on the same field.
        @Override
        public void onChange() {
            // Inverse of viewModel.Name.get()
            //         is viewModel.setName((java.lang.String) text)
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nameEditText);
            // localize variables for thread safety
            // viewModel
            com.elterel.unitedrentals.login.confirmProfile.ConfirmProfileViewModel viewModel = mConfirmProfileViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // With no model bound, the typed text is dropped and nothing is stored.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModel.setName(((java.lang.String) text));
            }
        }
    };
    /**
     * Same path as the name listener, for phoneEditText into setPhone. A later field-33 change
     * sets bit 0x40 and echoes the value back.
     */
    private InverseBindingListener phoneEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phone.get()
            //         is viewModel.setPhone((java.lang.String) text)
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneEditText);
            // localize variables for thread safety
            // viewModel
            com.elterel.unitedrentals.login.confirmProfile.ConfirmProfileViewModel viewModel = mConfirmProfileViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModel.setPhone(((java.lang.String) text));
            }
        }
    };
    /**
     * Same path as the name listener, for surnameEditText into setSurname. A later field-40 change
     * sets bit 0x10.
     */
    private InverseBindingListener surnameEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.Surname.get()
            //         is viewModel.setSurname((java.lang.String) text)
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(surnameEditText);
            // localize variables for thread safety
            // viewModel
            com.elterel.unitedrentals.login.confirmProfile.ConfirmProfileViewModel viewModel = mConfirmProfileViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setSurname(((java.lang.String) text));
            }
        }
    };

    public FragmentConfirmProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns an array of 10 slots, which the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentConfirmProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: only the model is observed, as local field 0. Slot order: 1 name
        // layout, 2 name edit text, 3 surname layout, 4 surname edit text, 5 phone layout, 6 phone
        // edit text, 7 button, 8 text content, 9 progress bar.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.Button) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.elterel.unitedrentals.customviews.TextContentView) bindings[8]
            );
        // The binding tags that mapBindings used to find these views are cleared once the views
        // are captured.
        this.confirmProfileName.setTag(null);
        this.confirmProfilePhone.setTag(null);
        this.confirmProfileSurname.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameEditText.setTag(null);
        this.phoneEditText.setTag(null);
        this.signInBtn.setTag(null);
        this.surnameEditText.setTag(null);
        // Records this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // listeners
        mCallback = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 1);
        // Schedules the first full pass so every value, watcher and listener is applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x100 appears in every mask that executeBindings tests, including 0x1ff.
                // Setting it alone therefore runs all reads and writes, and it is the only bit
                // that installs the text watchers and the click listener.
                mDirtyFlags = 0x100L;
        }
        // Schedules executeBindings instead of running it on the spot.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until the next executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // confirmProfileViewModel
        if (8 == variableId) {
            setConfirmProfileViewModel((com.elterel.unitedrentals.login.confirmProfile.ConfirmProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfirmProfileViewModel(@Nullable com.elterel.unitedrentals.login.confirmProfile.ConfirmProfileViewModel ConfirmProfileViewModel) {
        // Moves the change listener for local field 0 from the old model to the new one, so
        // onFieldChange hears the new model's property changes. A null model leaves nothing
        // registered.
        updateRegistration(0, ConfirmProfileViewModel);
        this.mConfirmProfileViewModel = ConfirmProfileViewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask except the lone 0x100, so a new model refreshes all values
            // and focus listeners but does not re-install the watchers or the click listener.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its confirmProfileViewModel property changed.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeConfirmProfileViewModel((com.elterel.unitedrentals.login.confirmProfile.ConfirmProfileViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConfirmProfileViewModel(com.elterel.unitedrentals.login.confirmProfile.ConfirmProfileViewModel ConfirmProfileViewModel, int fieldId) {
        // Field id 0 signals that every property changed, so it is handled like a new model: bit
        // 0x1 refreshes all values.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // nameValidationError
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // name
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // surnameValidationError
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // surname
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // phoneValidationError
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // phone
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // isSubmitActive
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // An unknown field id returns false, and no rebind is requested for it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change arriving during this pass
        // sets new bits for the following pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String confirmProfileViewModelPhone = null;
        java.lang.String confirmProfileViewModelSurname = null;
        // The model is read once so every property comes from the same instance even if the setter
        // runs meanwhile.
        com.elterel.unitedrentals.login.confirmProfile.ConfirmProfileViewModel confirmProfileViewModel = mConfirmProfileViewModel;
        java.lang.String confirmProfileViewModelName = null;
        android.view.View.OnFocusChangeListener confirmProfileViewModelNameFocusChangeListener = null;
        android.view.View.OnFocusChangeListener confirmProfileViewModelSurnameFocusChangeListener = null;
        java.lang.String confirmProfileViewModelPhoneValidationError = null;
        android.view.View.OnFocusChangeListener confirmProfileViewModelPhoneFocusChangeListener = null;
        boolean confirmProfileViewModelIsSubmitActive = false;
        java.lang.String confirmProfileViewModelSurnameValidationError = null;
        java.lang.String confirmProfileViewModelNameValidationError = null;
        android.view.View.OnFocusChangeListener confirmProfileViewModelSubmitFocusChangeListener = null;

        // 0x1ff covers all nine bits, so property reads are skipped only when no bit is set.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x141 is bits 0, 6 and 8: a new model, a phone change, or a full pass. A change to
            // field 33 alone sets 0x40, so phone is reread and nothing else.
            if ((dirtyFlags & 0x141L) != 0) {
                    if (confirmProfileViewModel != null) {
                        // read confirmProfileViewModel.phone
                        confirmProfileViewModelPhone = confirmProfileViewModel.getPhone();
                    }
            }
            if ((dirtyFlags & 0x111L) != 0) {
                    if (confirmProfileViewModel != null) {
                        // read confirmProfileViewModel.surname
                        confirmProfileViewModelSurname = confirmProfileViewModel.getSurname();
                    }
            }
            // The four focus listeners have no property bit of their own. They are reread only for
            // a new model or a full pass.
            if ((dirtyFlags & 0x101L) != 0) {
                    if (confirmProfileViewModel != null) {
                        // read confirmProfileViewModel.nameFocusChangeListener
                        confirmProfileViewModelNameFocusChangeListener = confirmProfileViewModel.getNameFocusChangeListener();
                        // read confirmProfileViewModel.surnameFocusChangeListener
                        confirmProfileViewModelSurnameFocusChangeListener = confirmProfileViewModel.getSurnameFocusChangeListener();
                        // read confirmProfileViewModel.phoneFocusChangeListener
                        confirmProfileViewModelPhoneFocusChangeListener = confirmProfileViewModel.getPhoneFocusChangeListener();
                        // read confirmProfileViewModel.submitFocusChangeListener
                        confirmProfileViewModelSubmitFocusChangeListener = confirmProfileViewModel.getSubmitFocusChangeListener();
                    }
            }
            if ((dirtyFlags & 0x121L) != 0) {
                    if (confirmProfileViewModel != null) {
                        // read confirmProfileViewModel.phoneValidationError
                        confirmProfileViewModelPhoneValidationError = confirmProfileViewModel.getPhoneValidationError();
                    }
            }
            // 0x105 covers a new model, a name change (0x4) or a full pass.
            if ((dirtyFlags & 0x105L) != 0) {
                    if (confirmProfileViewModel != null) {
                        // read confirmProfileViewModel.Name
                        confirmProfileViewModelName = confirmProfileViewModel.getName();
                    }
            }
            if ((dirtyFlags & 0x109L) != 0) {
                    if (confirmProfileViewModel != null) {
                        // read confirmProfileViewModel.surnameValidationError
                        confirmProfileViewModelSurnameValidationError = confirmProfileViewModel.getSurnameValidationError();
                    }
            }
            // 0x103 covers a new model, a name error change (0x2) or a full pass.
            if ((dirtyFlags & 0x103L) != 0) {
                    if (confirmProfileViewModel != null) {
                        // read confirmProfileViewModel.nameValidationError
                        confirmProfileViewModelNameValidationError = confirmProfileViewModel.getNameValidationError();
                    }
            }
            // 0x181 covers a new model, an isSubmitActive change (0x80) or a full pass.
            if ((dirtyFlags & 0x181L) != 0) {
                    if (confirmProfileViewModel != null) {
                        // read confirmProfileViewModel.isSubmitActive
                        confirmProfileViewModelIsSubmitActive = confirmProfileViewModel.getIsSubmitActive();
                    }
            }
        }
        // Each write uses the same mask as its read, so only freshly read values are applied. With
        // no model, the defaults are still pushed: null text and errors, and a disabled button.
        if ((dirtyFlags & 0x103L) != 0) {

            com.elterel.unitedrentals.login.adapters.BindingAdapters.setErrorText(this.confirmProfileName, confirmProfileViewModelNameValidationError);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            com.elterel.unitedrentals.login.adapters.BindingAdapters.setErrorText(this.confirmProfilePhone, confirmProfileViewModelPhoneValidationError);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            com.elterel.unitedrentals.login.adapters.BindingAdapters.setErrorText(this.confirmProfileSurname, confirmProfileViewModelSurnameValidationError);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            // TextViewBindingAdapter.setText returns without touching the view when the text is
            // unchanged. This stops the echo from the inverse listener from resetting the cursor
            // or looping.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEditText, confirmProfileViewModelName);
        }
        if ((dirtyFlags & 0x101L) != 0) {

            com.elterel.unitedrentals.login.adapters.BindingAdapters.onFocusChange(this.nameEditText, confirmProfileViewModelNameFocusChangeListener);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.onFocusChange(this.phoneEditText, confirmProfileViewModelPhoneFocusChangeListener);
            // The button gets its listener straight from setOnFocusChangeListener, while the edit
            // texts go through BindingAdapters.onFocusChange.
            this.signInBtn.setOnFocusChangeListener(confirmProfileViewModelSubmitFocusChangeListener);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.onFocusChange(this.surnameEditText, confirmProfileViewModelSurnameFocusChangeListener);
        }
        // Runs only when 0x100 is set, which happens only through invalidateAll, so the watchers
        // and click listener are normally installed on the first pass. The watchers call the three
        // inverse listeners.
        if ((dirtyFlags & 0x100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneEditTextandroidTextAttrChanged);
            this.signInBtn.setOnClickListener(mCallback);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.surnameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, surnameEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEditText, confirmProfileViewModelPhone);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The button is clickable only while isSubmitActive is true.
            this.signInBtn.setEnabled(confirmProfileViewModelIsSubmitActive);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.surnameEditText, confirmProfileViewModelSurname);
        }
    }
    // callback functions
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        // viewModel
        com.elterel.unitedrentals.login.confirmProfile.ConfirmProfileViewModel viewModel = mConfirmProfileViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is not checked because mCallback is the only click source. With no model bound,
        // the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onSubmitClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): confirmProfileViewModel
        flag 1 (0x2L): confirmProfileViewModel.nameValidationError
        flag 2 (0x4L): confirmProfileViewModel.name
        flag 3 (0x8L): confirmProfileViewModel.surnameValidationError
        flag 4 (0x10L): confirmProfileViewModel.surname
        flag 5 (0x20L): confirmProfileViewModel.phoneValidationError
        flag 6 (0x40L): confirmProfileViewModel.phone
        flag 7 (0x80L): confirmProfileViewModel.isSubmitActive
        flag 8 (0x100L): null
    flag mapping end*/
}
