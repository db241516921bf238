/*
 * Connects the reset-password form's views to a SetPasswordViewModel in both directions. When the
 * view model reports a change, onFieldChange sets a bit in mDirtyFlags. executeBindings then takes
 * and clears those bits under the lock, reads only the properties whose bits are set, and pushes
 * them into the views. Text typed into either password field flows back through the two inverse
 * listeners into the view model's setters, and a button click goes through mCallback11 to
 * onSubmitClicked. Bit 0x40 marks a full rebind; invalidateAll sets it from the constructor, and
 * it is the only bit that installs the text watchers and the click listener.
 */
package com.elterel.unitedrentals.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elterel.unitedrentals.R;

public class FragmentResetPasswordBindingImpl extends FragmentResetPasswordBinding implements com.elterel.unitedrentals.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Holds views that have an id but no expression, mapped to their slots in the bindings
        // array; slots 6, 7 and 8 match the indexes the constructor passes to super.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_title, 6);
        sViewsWithIds.put(R.id.password_policy, 7);
        sViewsWithIds.put(R.id.progressBar, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created once in the constructor with source id 1; clicks arrive in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener confirmPasswordEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getConfirmPassword()
            //         is viewModel.setConfirmPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(confirmPasswordEditText);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.elterel.unitedrentals.login.setPassword.SetPasswordViewModel viewModel = mResetPasswordViewModel;

            // The field is read once into a local so the null check and the setter call use the
            // same reference; with no view model bound, the typed text is dropped.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setConfirmPassword(((java.lang.String) callbackArg_0));
            }
        }
    };
    /**
     * Same as the confirm-password listener, but reads passwordEditText and writes through
     * setPassword.
     */
    private androidx.databinding.InverseBindingListener passwordEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getPassword()
            //         is viewModel.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordEditText);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.elterel.unitedrentals.login.setPassword.SetPasswordViewModel viewModel = mResetPasswordViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setPassword(((java.lang.String) callbackArg_0));
            }
        }
    };

    /**
     * Bit layout: 0x1 view model replaced or wholly changed, 0x2 passwordValidationError, 0x4
     * password, 0x8 confirmPasswordValidationError, 0x10 confirmPassword, 0x20 isSubmitActive,
     * 0x40 full rebind; the initial -1 is overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    public FragmentResetPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 9-slot array, one slot for each view index used by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentResetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding tracks; local field id 0 is the
        // view model.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.elterel.unitedrentals.customviews.PasswordPolicyView) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.Button) bindings[5]
            );
        this.confirmPasswordContainer.setTag(null);
        this.confirmPasswordEditText.setTag("fs-mask");
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.passwordContainer.setTag(null);
        this.passwordEditText.setTag("fs-mask");
        this.signInBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 1);
        // Makes the first executeBindings fill every view and attach the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x40 alone is enough because every read and update mask
                // in executeBindings includes 0x40.
                mDirtyFlags = 0x40L;
        }
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending while any dirty bit is still set, including bits set after the last pass
            // cleared them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // resetPasswordViewModel
        if (37 == variableId) {
            setResetPasswordViewModel((com.elterel.unitedrentals.login.setPassword.SetPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setResetPasswordViewModel(@Nullable com.elterel.unitedrentals.login.setPassword.SetPasswordViewModel ResetPasswordViewModel) {
        // Moves the property-change listener from the old view model to the new one under local id
        // 0, so later notifications reach onFieldChange.
        updateRegistration(0, ResetPasswordViewModel);
        this.mResetPasswordViewModel = ResetPasswordViewModel;
        synchronized(this) {
            // Bit 0x1 appears in every read mask, so replacing the view model re-reads all of its
            // properties.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered, so other ids are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeResetPasswordViewModel((com.elterel.unitedrentals.login.setPassword.SetPasswordViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a view-model field id into one dirty bit and returns true so a rebind is scheduled;
     * unknown ids return false. Example: a password change (31) sets 0x4, and the next pass runs
     * only the 0x45 blocks, reading getPassword and setting passwordEditText.
     */
    private boolean onChangeResetPasswordViewModel(com.elterel.unitedrentals.login.setPassword.SetPasswordViewModel ResetPasswordViewModel, int fieldId) {
        // whole view model
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // passwordValidationError
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // password
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // confirmPasswordValidationError
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // confirmPassword
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // isSubmitActive
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen together under the lock, so a change that arrives during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when no view model is bound: null text and
        // errors, and a disabled button.
        java.lang.String resetPasswordViewModelPasswordValidationError = null;
        android.view.View.OnFocusChangeListener resetPasswordViewModelConfirmPasswordFocusChangeListener = null;
        android.view.View.OnFocusChangeListener resetPasswordViewModelSubmitFocusChangeListener = null;
        android.view.View.OnFocusChangeListener resetPasswordViewModelPasswordFocusChangeListener = null;
        java.lang.String resetPasswordViewModelConfirmPassword = null;
        boolean resetPasswordViewModelIsSubmitActive = false;
        java.lang.String resetPasswordViewModelPassword = null;
        java.lang.String resetPasswordViewModelConfirmPasswordValidationError = null;
        com.elterel.unitedrentals.login.setPassword.SetPasswordViewModel resetPasswordViewModel = mResetPasswordViewModel;

        // 0x7f is the union of all seven bits; with none set, no getter is called.
        if ((dirtyFlags & 0x7fL) != 0) {

                if (((dirtyFlags & 0x43L) != 0)) {
                        if (resetPasswordViewModel != null) {
                            // read resetPasswordViewModel.passwordValidationError
                            resetPasswordViewModelPasswordValidationError = resetPasswordViewModel.getPasswordValidationError();
                        }
                }
                // The focus listeners have no field id of their own, so they are re-read only when
                // the view model is replaced or wholly changed.
                if (((dirtyFlags & 0x41L) != 0)) {
                        if (resetPasswordViewModel != null) {
                            // read resetPasswordViewModel.confirmPasswordFocusChangeListener
                            resetPasswordViewModelConfirmPasswordFocusChangeListener = resetPasswordViewModel.getConfirmPasswordFocusChangeListener();
                            // read resetPasswordViewModel.submitFocusChangeListener
                            resetPasswordViewModelSubmitFocusChangeListener = resetPasswordViewModel.getSubmitFocusChangeListener();
                            // read resetPasswordViewModel.passwordFocusChangeListener
                            resetPasswordViewModelPasswordFocusChangeListener = resetPasswordViewModel.getPasswordFocusChangeListener();
                        }
                }
                if (((dirtyFlags & 0x51L) != 0)) {
                        if (resetPasswordViewModel != null) {
                            // read resetPasswordViewModel.confirmPassword
                            resetPasswordViewModelConfirmPassword = resetPasswordViewModel.getConfirmPassword();
                        }
                }
                if (((dirtyFlags & 0x61L) != 0)) {
                        if (resetPasswordViewModel != null) {
                            // read resetPasswordViewModel.isSubmitActive
                            resetPasswordViewModelIsSubmitActive = resetPasswordViewModel.getIsSubmitActive();
                        }
                }
                if (((dirtyFlags & 0x45L) != 0)) {
                        if (resetPasswordViewModel != null) {
                            // read resetPasswordViewModel.password
                            resetPasswordViewModelPassword = resetPasswordViewModel.getPassword();
                        }
                }
                if (((dirtyFlags & 0x49L) != 0)) {
                        if (resetPasswordViewModel != null) {
                            // read resetPasswordViewModel.confirmPasswordValidationError
                            resetPasswordViewModelConfirmPasswordValidationError = resetPasswordViewModel.getConfirmPasswordValidationError();
                        }
                }
        }
        // Each view is updated under the same mask as its read, so a view is touched only when its
        // value was fetched in this pass.
        if ((dirtyFlags & 0x49L) != 0) {
            com.elterel.unitedrentals.login.adapters.BindingAdapters.setErrorText(this.confirmPasswordContainer, resetPasswordViewModelConfirmPasswordValidationError);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // TextViewBindingAdapter.setText skips text equal to what is shown, which keeps the
            // inverse listener from echoing the value back in a loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmPasswordEditText, resetPasswordViewModelConfirmPassword);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            com.elterel.unitedrentals.login.adapters.BindingAdapters.onFocusChange(this.confirmPasswordEditText, resetPasswordViewModelConfirmPasswordFocusChangeListener);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.onFocusChange(this.passwordEditText, resetPasswordViewModelPasswordFocusChangeListener);
            this.signInBtn.setOnFocusChangeListener(resetPasswordViewModelSubmitFocusChangeListener);
        }
        // Only a full rebind attaches the watchers and the click listener, so swapping the view
        // model (0x1) does not add them again.
        if ((dirtyFlags & 0x40L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.confirmPasswordEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, confirmPasswordEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordEditTextandroidTextAttrChanged);
            this.signInBtn.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            com.elterel.unitedrentals.login.adapters.BindingAdapters.setErrorText(this.passwordContainer, resetPasswordViewModelPasswordValidationError);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEditText, resetPasswordViewModelPassword);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The button stays disabled while isSubmitActive is false or no view model is bound.
            this.signInBtn.setEnabled(resetPasswordViewModelIsSubmitActive);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        com.elterel.unitedrentals.login.setPassword.SetPasswordViewModel viewModel = mResetPasswordViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // sourceId is not checked because mCallback11 is the only callback; with no view model the
        // click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onSubmitClicked();
        }
    }
}
