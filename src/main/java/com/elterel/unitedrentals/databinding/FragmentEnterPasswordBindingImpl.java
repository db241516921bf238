/*
 * Binds the enter-password screen's views to two view models. Values flow from the view models
 * into the views, the password text and the biometric switch flow back into the view models, and
 * five clicks are routed to view-model methods. Setters and property-change callbacks set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and updates
 * only the views whose mask they hit. The one-time wiring of listeners and text watchers runs only
 * under the 0x80 bit that invalidateAll sets, so the constructor must call invalidateAll before
 * any binding pass.
 */
package com.elterel.unitedrentals.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.customviews.LinksView;
import com.elterel.unitedrentals.customviews.LoginChosenEmailView;
import com.elterel.unitedrentals.login.biometric.BiometricViewModel;

/**
 * Implementing Listener lets each OnClickListener built with a source id call back into
 * _internalCallbackOnClick on this instance.
 */
public class FragmentEnterPasswordBindingImpl extends FragmentEnterPasswordBinding implements com.elterel.unitedrentals.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions sit at indices 8 to 13 of the bindings
        // array. Lower indices hold the root and the views that carry expressions, whose tags the
        // constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_content, 8);
        sViewsWithIds.put(R.id.email_container, 9);
        sViewsWithIds.put(R.id.password_actions_container, 10);
        sViewsWithIds.put(R.id.password_actions_row, 11);
        sViewsWithIds.put(R.id.biometric_container, 12);
        sViewsWithIds.put(R.id.progressBar, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Each callback field wraps this binding with one source id, so a single dispatch method can
     * tell the five clickable views apart.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener biometricSettingSwitchandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the switch's checked state changes and pushes the new state into
        // BiometricViewModel. If no biometric view model is set, the value is dropped.
        @Override
        public void onChange() {
            // Inverse of viewModel.getIsBiometricEnabled()
            //         is viewModel.setIsBiometricEnabled((boolean) callbackArg_0)
            boolean callbackArg_0 = biometricSettingSwitch.isChecked();
            BiometricViewModel viewModel = mBiometricViewModel;
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setIsBiometricEnabled(((boolean) callbackArg_0));
            }
        }
    };
    private androidx.databinding.InverseBindingListener passwordEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the password text changes and passes it to setPassword. For example, typing
        // "ab" calls setPassword("ab"); with no view model set, nothing is stored.
        @Override
        public void onChange() {
            // Inverse of viewModel.getPassword()
            //         is viewModel.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordEditText);
            com.elterel.unitedrentals.login.enterPassword.EnterPasswordViewModel viewModel = mEnterPasswordViewModel;
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setPassword(((java.lang.String) callbackArg_0));
            }
        }
    };
    // State
    private long mDirtyFlags = -1L;
    /**
     * The root is scanned for 14 views, matching the highest index 13 in sViewsWithIds.
     */
    public FragmentEnterPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentEnterPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives the two observable slots that updateRegistration uses for
        // the two view models. Each view is passed by its index in the bindings array.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.appcompat.widget.SwitchCompat) bindings[5]
            , (com.elterel.unitedrentals.customviews.LoginChosenEmailView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.Button) bindings[4]
            , (com.elterel.unitedrentals.customviews.LinksView) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.Button) bindings[6]
            , (com.elterel.unitedrentals.customviews.TextContentView) bindings[8]
            );
        // Tags used to find views while mapping are cleared here, so these views end up untagged.
        this.biometricSettingSwitch.setTag(null);
        this.chosenEmail.setTag(null);
        this.forgotPasswordBtn.setTag(null);
        this.linksArea.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.passwordContainer.setTag(null);
        // Unlike the other bound views, the password field keeps a non-null tag, set to a fixed
        // string.
        this.passwordEditText.setTag("fs-mask");
        this.signInBtn.setTag(null);
        // Links the root view to this binding object.
        setRootTag(root);
        // listeners
        mCallback4 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 4);
        // The source ids match the cases in _internalCallbackOnClick, as wired in executeBindings:
        // 1 change email, 2 forgot password, 3 sign in, 4 policy, 5 terms.
        mCallback2 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 1);
        // Replaces the initial -1 with 0x80, so the first pass runs the one-time listener wiring
        // and reads every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask tested in executeBindings includes 0x80, so a full invalidation
                // rereads and reapplies every value and wires the listeners again.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that the setters and change callbacks use when they write the
        // flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These are the same ids the setters pass to notifyPropertyChanged. Any other id returns
        // false, telling the caller that this layout has no such variable.
        if (15 == variableId) {
            setEnterPasswordViewModel((com.elterel.unitedrentals.login.enterPassword.EnterPasswordViewModel) variable);
        }
        else if (2 == variableId) {
            setBiometricViewModel((com.elterel.unitedrentals.login.biometric.BiometricViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEnterPasswordViewModel(@Nullable com.elterel.unitedrentals.login.enterPassword.EnterPasswordViewModel EnterPasswordViewModel) {
        // Slot 0 stops observing the previous view model and observes the new one, so its property
        // changes arrive in onFieldChange with localFieldId 0. Bit 0x1 is in every enter-password
        // mask, so all of its values are reread.
        updateRegistration(0, EnterPasswordViewModel);
        this.mEnterPasswordViewModel = EnterPasswordViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setBiometricViewModel(@Nullable com.elterel.unitedrentals.login.biometric.BiometricViewModel BiometricViewModel) {
        // Slot 1 holds the biometric view model. Bit 0x2 appears only in mask 0xc2, so only the
        // switch is refreshed.
        updateRegistration(1, BiometricViewModel);
        this.mBiometricViewModel = BiometricViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and fieldId is the changed
        // property. A true result tells the base class the change was taken and a rebind is due.
        // Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeEnterPasswordViewModel((com.elterel.unitedrentals.login.enterPassword.EnterPasswordViewModel) object, fieldId);
            case 1 :
                return onChangeBiometricViewModel((com.elterel.unitedrentals.login.biometric.BiometricViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnterPasswordViewModel(com.elterel.unitedrentals.login.enterPassword.EnterPasswordViewModel EnterPasswordViewModel, int fieldId) {
        // Field id 0 sets the same bit as swapping the view model, so everything is reread. Each
        // other id sets one bit, which the masks tie to one value: 19 to 0x4 (isButtonActive), 32
        // to 0x8 (validation error), 31 to 0x10 (password), 22 to 0x20 (isSubmitActive). Unlisted
        // ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBiometricViewModel(com.elterel.unitedrentals.login.biometric.BiometricViewModel BiometricViewModel, int fieldId) {
        // Field id 0 rereads the whole biometric view model. Id 18 sets 0x40, which only mask 0xc2
        // tests, so only the switch state is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change that arrives during this
        // pass sets new bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when a view model is null: null text, and false for every flag,
        // which leaves the buttons disabled and the switch unchecked.
        java.lang.String enterPasswordViewModelPasswordValidationError = null;
        boolean enterPasswordViewModelIsSubmitActive = false;
        java.lang.String enterPasswordViewModelPassword = null;
        boolean biometricViewModelIsBiometricEnabled = false;
        android.view.View.OnFocusChangeListener enterPasswordViewModelSubmitFocusChangeListener = null;
        boolean enterPasswordViewModelIsButtonActive = false;
        android.view.View.OnFocusChangeListener enterPasswordViewModelPasswordFocusChangeListener = null;
        com.elterel.unitedrentals.login.enterPassword.EnterPasswordViewModel enterPasswordViewModel = mEnterPasswordViewModel;
        com.elterel.unitedrentals.login.biometric.BiometricViewModel biometricViewModel = mBiometricViewModel;

        // 0x89 is invalidate (0x80), the validation-error bit (0x8) or a view-model swap (0x1).
        // For example, only field 32 changing gives flags 0x8, which hits this mask but not 0x91
        // or 0xa1, so only the error text is reread and set.
        if ((dirtyFlags & 0x89L) != 0) {



                if (enterPasswordViewModel != null) {
                    // read enterPasswordViewModel.passwordValidationError
                    enterPasswordViewModelPasswordValidationError = enterPasswordViewModel.getPasswordValidationError();
                }
        }
        if ((dirtyFlags & 0xa1L) != 0) {



                if (enterPasswordViewModel != null) {
                    // read enterPasswordViewModel.isSubmitActive
                    enterPasswordViewModelIsSubmitActive = enterPasswordViewModel.getIsSubmitActive();
                }
        }
        if ((dirtyFlags & 0x91L) != 0) {



                if (enterPasswordViewModel != null) {
                    // read enterPasswordViewModel.password
                    enterPasswordViewModelPassword = enterPasswordViewModel.getPassword();
                }
        }
        if ((dirtyFlags & 0xc2L) != 0) {



                if (biometricViewModel != null) {
                    // read biometricViewModel.isBiometricEnabled
                    biometricViewModelIsBiometricEnabled = biometricViewModel.getIsBiometricEnabled();
                }
        }
        // Mask 0x81 has no property bit, so the focus listeners are reread only on a view-model
        // swap, on field id 0 or on a full invalidation.
        if ((dirtyFlags & 0x81L) != 0) {



                if (enterPasswordViewModel != null) {
                    // read enterPasswordViewModel.submitFocusChangeListener
                    enterPasswordViewModelSubmitFocusChangeListener = enterPasswordViewModel.getSubmitFocusChangeListener();
                    // read enterPasswordViewModel.passwordFocusChangeListener
                    enterPasswordViewModelPasswordFocusChangeListener = enterPasswordViewModel.getPasswordFocusChangeListener();
                }
        }
        if ((dirtyFlags & 0x85L) != 0) {



                if (enterPasswordViewModel != null) {
                    // read enterPasswordViewModel.isButtonActive
                    enterPasswordViewModelIsButtonActive = enterPasswordViewModel.getIsButtonActive();
                }
        }
        // Driven by 0x40 or a biometric view-model swap. The read above and this write share mask
        // 0xc2.
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.biometricSettingSwitch, biometricViewModelIsBiometricEnabled);
        }
        // The one-time wiring: the switch and the password field get the inverse listeners that
        // feed user input back, and the five click callbacks are attached to their views.
        if ((dirtyFlags & 0x80L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.biometricSettingSwitch, (android.widget.CompoundButton.OnCheckedChangeListener)null, biometricSettingSwitchandroidCheckedAttrChanged);
            LoginChosenEmailView.onChangeEmailClick(this.chosenEmail, this.mCallback1);
            this.forgotPasswordBtn.setOnClickListener(this.mCallback2);
            LinksView.onPolicyClick(this.linksArea, mCallback4);
            LinksView.onTermsClick(this.linksArea, mCallback5);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordEditTextandroidTextAttrChanged);
            this.signInBtn.setOnClickListener(this.mCallback3);
        }
        // isButtonActive enables the email view and the forgot-password button. The sign-in button
        // follows isSubmitActive instead.
        if ((dirtyFlags & 0x85L) != 0) {

            this.chosenEmail.setEnabled(enterPasswordViewModelIsButtonActive);
            this.forgotPasswordBtn.setEnabled(enterPasswordViewModelIsButtonActive);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            com.elterel.unitedrentals.login.adapters.BindingAdapters.setErrorText(this.passwordContainer, enterPasswordViewModelPasswordValidationError);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            // When a typed value comes back through the view model, TextViewBindingAdapter.setText
            // leaves the field alone if the text already matches, so it does not loop through the
            // text watcher.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEditText, enterPasswordViewModelPassword);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            com.elterel.unitedrentals.login.adapters.BindingAdapters.onFocusChange(this.passwordEditText, enterPasswordViewModelPasswordFocusChangeListener);
            this.signInBtn.setOnFocusChangeListener(enterPasswordViewModelSubmitFocusChangeListener);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            this.signInBtn.setEnabled(enterPasswordViewModelIsSubmitActive);
        }
    }
    /**
     * The view model is read at click time, so a click reaches whichever view model is bound at
     * that moment. With none bound, or with an unknown source id, the click does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 4: {
                com.elterel.unitedrentals.login.enterPassword.EnterPasswordViewModel viewModel = mEnterPasswordViewModel;
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onPrivacyClicked();
                }
                break;
            }
            case 2: {
                com.elterel.unitedrentals.login.enterPassword.EnterPasswordViewModel viewModel = mEnterPasswordViewModel;
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onForgotPasswordClicked();
                }
                break;
            }
            case 5: {
                com.elterel.unitedrentals.login.enterPassword.EnterPasswordViewModel viewModel = mEnterPasswordViewModel;
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onTermsClicked();
                }
                break;
            }
            case 3: {
                com.elterel.unitedrentals.login.enterPassword.EnterPasswordViewModel viewModel = mEnterPasswordViewModel;
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onSubmitClicked();
                }
                break;
            }
            case 1: {
                com.elterel.unitedrentals.login.enterPassword.EnterPasswordViewModel viewModel = mEnterPasswordViewModel;
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onChangeEmailClicked();
                }
                break;
            }
        }
    }
}
