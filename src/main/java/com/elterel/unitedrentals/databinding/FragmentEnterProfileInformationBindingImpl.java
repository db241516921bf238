/*
 * Binds the profile form to its view model in both directions. When a view-model property changes,
 * onFieldChange maps its id to one bit of mDirtyFlags. executeBindings later takes and clears
 * those bits, then re-reads and re-applies only the properties whose masks they hit. In the other
 * direction, text watchers on the four input fields copy typed text into the view model setters.
 * Two click callbacks send clicks on the chosen-email view and the sign-in button to the view
 * model, told apart by source id. With a null view model the fields get empty or default values
 * and user input is dropped.
 */
package com.elterel.unitedrentals.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.customviews.LoginChosenEmailView;

/**
 * Acts as the OnClickListener.Listener behind both click callbacks, so every click arrives in
 * _internalCallbackOnClick along with the source id its callback was built with.
 */
public class FragmentEnterProfileInformationBindingImpl extends FragmentEnterProfileInformationBinding implements com.elterel.unitedrentals.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are found by id instead of by binding tag, and fill slots 11 and 12 of
        // the 13-slot bindings array that the public constructor asks mapBindings for.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_content, 11);
        sViewsWithIds.put(R.id.progressBar, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;
    /**
     * Each callback reads mEnterProfileViewModel only at click time, so replacing the view model
     * needs no new listener on the views.
     */
    @NonNull
    private final android.view.View.OnClickListener mSubmitClickCallback;
    @NonNull
    private final android.view.View.OnClickListener mChangeEmailClickCallback;
    // listeners
    private InverseBindingListener landlinePhoneEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on every text change of landlinePhoneEditText and copies the current text into the
        // view model's landlinePhone.
        @Override
        public void onChange() {
            // Inverse of enterProfileViewModel.landlinePhone
            //         is enterProfileViewModel.setLandlinePhone
            java.lang.String enterProfileViewModelLandlinePhone = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(landlinePhoneEditText);
            // localize variables for thread safety
            // enterProfileViewModel
            com.elterel.unitedrentals.login.enterProfileInformation.EnterProfileInformationViewModel enterProfileViewModel = mEnterProfileViewModel;
            // enterProfileViewModel != null
            boolean enterProfileViewModelJavaLangObjectNull = false;



            // The null check and the setter call use the same local, so a view model swapped in
            // between cannot split them; with no view model the typed text is dropped.
            enterProfileViewModelJavaLangObjectNull = (enterProfileViewModel) != (null);
            if (enterProfileViewModelJavaLangObjectNull) {




                // When the view model later reports landlinePhone changed, executeBindings sets
                // this same text back, and TextViewBindingAdapter.setText skips text equal to what
                // the field shows, so the round trip ends there.
                enterProfileViewModel.setLandlinePhone(((java.lang.String) (enterProfileViewModelLandlinePhone)));
            }
        }
    };
    /**
     * Same pattern as the landline watcher, feeding nameEditText into setName.
     */
    private InverseBindingListener nameEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of enterProfileViewModel.name
            //         is enterProfileViewModel.setName
            java.lang.String enterProfileViewModelName = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nameEditText);
            // localize variables for thread safety
            // enterProfileViewModel
            com.elterel.unitedrentals.login.enterProfileInformation.EnterProfileInformationViewModel enterProfileViewModel = mEnterProfileViewModel;
            // enterProfileViewModel != null
            boolean enterProfileViewModelJavaLangObjectNull = false;



            enterProfileViewModelJavaLangObjectNull = (enterProfileViewModel) != (null);
            if (enterProfileViewModelJavaLangObjectNull) {




                enterProfileViewModel.setName(((java.lang.String) (enterProfileViewModelName)));
            }
        }
    };
    /**
     * Same pattern, feeding phoneEditText into setPhone.
     */
    private InverseBindingListener phoneEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of enterProfileViewModel.phone
            //         is enterProfileViewModel.setPhone
            java.lang.String enterProfileViewModelPhone = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneEditText);
            // localize variables for thread safety
            // enterProfileViewModel
            com.elterel.unitedrentals.login.enterProfileInformation.EnterProfileInformationViewModel enterProfileViewModel = mEnterProfileViewModel;
            // enterProfileViewModel != null
            boolean enterProfileViewModelJavaLangObjectNull = false;



            enterProfileViewModelJavaLangObjectNull = (enterProfileViewModel) != (null);
            if (enterProfileViewModelJavaLangObjectNull) {




                enterProfileViewModel.setPhone(((java.lang.String) (enterProfileViewModelPhone)));
            }
        }
    };
    /**
     * Same pattern, feeding surnameEditText into setSurname.
     */
    private InverseBindingListener surnameEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of enterProfileViewModel.surname
            //         is enterProfileViewModel.setSurname
            java.lang.String enterProfileViewModelSurname = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(surnameEditText);
            // localize variables for thread safety
            // enterProfileViewModel
            com.elterel.unitedrentals.login.enterProfileInformation.EnterProfileInformationViewModel enterProfileViewModel = mEnterProfileViewModel;
            // enterProfileViewModel != null
            boolean enterProfileViewModelJavaLangObjectNull = false;



            enterProfileViewModelJavaLangObjectNull = (enterProfileViewModel) != (null);
            if (enterProfileViewModelJavaLangObjectNull) {




                enterProfileViewModel.setSurname(((java.lang.String) (enterProfileViewModelSurname)));
            }
        }
    };

    /**
     * Pending work as bits: 0x1 means the whole view model, 0x2 to 0x200 mean single properties as
     * mapped in onChangeEnterProfileViewModel, and 0x400 means a full rebind. It starts with all
     * bits set, but the constructor's invalidateAll replaces that with 0x400.
     */
    private long mDirtyFlags = -1L;

    public FragmentEnterProfileInformationBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 13 views: the root and ten tagged views fill slots 0 to 10, and the
        // two id-mapped views fill 11 and 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentEnterProfileInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observation slot that
        // setEnterProfileViewModel registers the view model in; each slot is cast to the view type
        // the base constructor expects at that position.
        super(bindingComponent, root, 1
            , (com.elterel.unitedrentals.customviews.LoginChosenEmailView) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (android.widget.FrameLayout) bindings[12]
            , (Button) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.elterel.unitedrentals.customviews.TextContentView) bindings[11]
            );
        // Clears the binding tags mapBindings used to find each view, now that every view is held
        // in a field.
        this.chosenEmail.setTag(null);
        this.enterProfileLandlinePhone.setTag(null);
        this.enterProfileName.setTag(null);
        this.enterProfilePhone.setTag(null);
        this.enterProfileSurname.setTag(null);
        this.landlinePhoneEditText.setTag(null);
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.nameEditText.setTag(null);
        this.phoneEditText.setTag(null);
        this.signInBtn.setTag(null);
        this.surnameEditText.setTag(null);
        // Ties this binding to its root view so the binding can be looked up from that view.
        setRootTag(root);
        // listeners
        mSubmitClickCallback = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 2);
        // Source ids here must match the cases in _internalCallbackOnClick: 2 runs
        // onSubmitClicked, 1 runs onChangeEmailClicked.
        mChangeEmailClickCallback = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed. Every mask in executeBindings contains 0x400, so the
                // next pass re-applies everything. Only here is 0x400 set, so only passes after
                // invalidateAll install the text watchers and click listeners.
                mDirtyFlags = 0x400L;
        }
        // Only schedules the pass; the views change when executeBindings runs later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x400 full-rebind bit, means executeBindings still has
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 16, the enterProfileViewModel variable, is accepted; any other id returns false
        // to tell the caller this layout has no such variable.
        boolean variableSet = true;
        // enterProfileViewModel
        if (16 == variableId) {
            setEnterProfileViewModel((com.elterel.unitedrentals.login.enterProfileInformation.EnterProfileInformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEnterProfileViewModel(@Nullable com.elterel.unitedrentals.login.enterProfileInformation.EnterProfileInformationViewModel EnterProfileViewModel) {
        // Moves observation slot 0 to the new view model, so changes on the old one no longer
        // reach onFieldChange; passing null leaves the slot unobserved.
        updateRegistration(0, EnterProfileViewModel);
        this.mEnterProfileViewModel = EnterProfileViewModel;
        synchronized(this) {
            // Bit 0x1 is in every property mask, so a new view model, null included, re-reads and
            // re-applies every property. The watchers and click listeners, gated by 0x400 alone,
            // stay as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Slot 0 is the only observed object, the view model, so any other local field id reports
        // no change and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeEnterProfileViewModel((com.elterel.unitedrentals.login.enterProfileInformation.EnterProfileInformationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnterProfileViewModel(com.elterel.unitedrentals.login.enterProfileInformation.EnterProfileInformationViewModel EnterProfileViewModel, int fieldId) {
        // Returning true makes the base class request a rebind; an id not listed returns false and
        // changes nothing. Example: a name change arrives as field id 27 and sets 0x4. In the next
        // pass 0x4 & 0x405 is non-zero, so only nameEditText's text is refreshed.
        switch (fieldId) {
            // whole view model
            case 0: {
                synchronized(this) {
                        // Field id 0 stands for every property at once and sets the same bit as
                        // replacing the view model, so the whole form is refreshed.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // nameValidationError
            case 28: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // name
            case 27: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // surnameValidationError
            case 41: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // surname
            case 40: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // phoneValidationError
            case 34: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // phone
            case 33: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            // landlinePhoneValidationError
            case 24: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            // landlinePhone
            case 23: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
            // isSubmitActive
            case 22: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that lands while this
            // pass runs sets fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals keep their null or false defaults when the view model is null. The fields
        // then get null text and null errors, the focus listeners are set to null and the sign-in
        // button is disabled.
        java.lang.String enterProfileViewModelPhone = null;
        android.view.View.OnFocusChangeListener enterProfileViewModelNameFocusChangeListener = null;
        android.view.View.OnFocusChangeListener enterProfileViewModelSubmitFocusChangeListener = null;
        java.lang.String enterProfileViewModelName = null;
        java.lang.String enterProfileViewModelLandlinePhone = null;
        // Read once, so every getter in this pass runs on the same instance even if
        // setEnterProfileViewModel runs meanwhile.
        com.elterel.unitedrentals.login.enterProfileInformation.EnterProfileInformationViewModel enterProfileViewModel = mEnterProfileViewModel;
        java.lang.String enterProfileViewModelSurname = null;
        boolean enterProfileViewModelIsSubmitActive = false;
        android.view.View.OnFocusChangeListener enterProfileViewModelSurnameFocusChangeListener = null;
        java.lang.String enterProfileViewModelLandlinePhoneValidationError = null;
        java.lang.String enterProfileViewModelPhoneValidationError = null;
        java.lang.String enterProfileViewModelNameValidationError = null;
        java.lang.String enterProfileViewModelSurnameValidationError = null;
        android.view.View.OnFocusChangeListener enterProfilePhoneFocusChangeListener = null;

        // 0x7ff covers all eleven bits. Each mask below combines 0x1 and 0x400 with at most one
        // property bit, so a property is read only when its own bit or one of the broad bits is
        // set.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Example: with dirty bits 0x4, 0x4 & 0x405 is 0x4, so the name is read; 0x4 & 0x441
            // is 0, so the phone is not.
            if ((dirtyFlags & 0x405L) != 0) {

                    if (enterProfileViewModel != null) {
                        // read enterProfileViewModel.name
                        enterProfileViewModelName = enterProfileViewModel.getName();
                    }
            }
            // The four focus listeners have no property bit of their own, so they are read again
            // only for a new or wholly changed view model, or a full rebind.
            if ((dirtyFlags & 0x401L) != 0) {

                    if (enterProfileViewModel != null) {
                        // read enterProfileViewModel.nameFocusChangeListener
                        enterProfileViewModelNameFocusChangeListener = enterProfileViewModel.getNameFocusChangeListener();
                        // read enterProfileViewModel.submitFocusChangeListener
                        enterProfileViewModelSubmitFocusChangeListener = enterProfileViewModel.getSubmitFocusChangeListener();
                        // read enterProfileViewModel.surnameFocusChangeListener
                        enterProfileViewModelSurnameFocusChangeListener = enterProfileViewModel.getSurnameFocusChangeListener();
                        // read enterProfileViewModel.phoneFocusChangeListener
                        enterProfilePhoneFocusChangeListener = enterProfileViewModel.getPhoneFocusChangeListener();
                    }
            }
            if ((dirtyFlags & 0x441L) != 0) {

                    if (enterProfileViewModel != null) {
                        // read enterProfileViewModel.phone
                        enterProfileViewModelPhone = enterProfileViewModel.getPhone();
                    }
            }
            if ((dirtyFlags & 0x501L) != 0) {

                    if (enterProfileViewModel != null) {
                        // read enterProfileViewModel.landlinePhone
                        enterProfileViewModelLandlinePhone = enterProfileViewModel.getLandlinePhone();
                    }
            }
            // 0x601 is the isSubmitActive bit 0x200 plus the two broad bits; a null view model
            // leaves the flag false.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (enterProfileViewModel != null) {
                        // read enterProfileViewModel.isSubmitActive
                        enterProfileViewModelIsSubmitActive = enterProfileViewModel.getIsSubmitActive();
                    }
            }
            if ((dirtyFlags & 0x411L) != 0) {

                    if (enterProfileViewModel != null) {
                        // read enterProfileViewModel.surname
                        enterProfileViewModelSurname = enterProfileViewModel.getSurname();
                    }
            }
            if ((dirtyFlags & 0x481L) != 0) {

                    if (enterProfileViewModel != null) {
                        // read enterProfileViewModel.landlinePhoneValidationError
                        enterProfileViewModelLandlinePhoneValidationError = enterProfileViewModel.getLandlinePhoneValidationError();
                    }
            }
            if ((dirtyFlags & 0x421L) != 0) {

                    if (enterProfileViewModel != null) {
                        // read enterProfileViewModel.phoneValidationError
                        enterProfileViewModelPhoneValidationError = enterProfileViewModel.getPhoneValidationError();
                    }
            }
            if ((dirtyFlags & 0x403L) != 0) {

                    if (enterProfileViewModel != null) {
                        // read enterProfileViewModel.nameValidationError
                        enterProfileViewModelNameValidationError = enterProfileViewModel.getNameValidationError();
                    }
            }
            if ((dirtyFlags & 0x409L) != 0) {

                    if (enterProfileViewModel != null) {
                        // read enterProfileViewModel.surnameValidationError
                        enterProfileViewModelSurnameValidationError = enterProfileViewModel.getSurnameValidationError();
                    }
            }
        }
        // These do not depend on the view model, because the watchers and callbacks look it up
        // when they fire. On a first pass they are installed before the text is set below, so that
        // initial setText can fire each watcher, which writes the value just read back to the view
        // model.
        if ((dirtyFlags & 0x400L) != 0) {

            // Hands the change-email callback, source id 1, to the chosen-email view.
            LoginChosenEmailView.onChangeEmailClick(this.chosenEmail, mChangeEmailClickCallback);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.landlinePhoneEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, landlinePhoneEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneEditTextandroidTextAttrChanged);
            this.signInBtn.setOnClickListener(mSubmitClickCallback);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.surnameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, surnameEditTextandroidTextAttrChanged);
        }
        // Error strings go to the TextInputLayout wrappers, not to the edit texts; a null view
        // model passes null here.
        if ((dirtyFlags & 0x481L) != 0) {

            com.elterel.unitedrentals.login.adapters.BindingAdapters.setErrorText(this.enterProfileLandlinePhone, enterProfileViewModelLandlinePhoneValidationError);
        }
        if ((dirtyFlags & 0x403L) != 0) {

            com.elterel.unitedrentals.login.adapters.BindingAdapters.setErrorText(this.enterProfileName, enterProfileViewModelNameValidationError);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            com.elterel.unitedrentals.login.adapters.BindingAdapters.setErrorText(this.enterProfilePhone, enterProfileViewModelPhoneValidationError);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            com.elterel.unitedrentals.login.adapters.BindingAdapters.setErrorText(this.enterProfileSurname, enterProfileViewModelSurnameValidationError);
        }
        // Each text is set only when its mask is hit, and setText ignores text equal to the
        // current one, so echoes of the user's own typing do not reset the field.
        if ((dirtyFlags & 0x501L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.landlinePhoneEditText, enterProfileViewModelLandlinePhone);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEditText, enterProfileViewModelName);
        }
        // The sign-in button takes its focus listener directly, and three edit texts get theirs
        // through BindingAdapters.onFocusChange; landlinePhoneEditText gets none.
        if ((dirtyFlags & 0x401L) != 0) {

            com.elterel.unitedrentals.login.adapters.BindingAdapters.onFocusChange(this.nameEditText, enterProfileViewModelNameFocusChangeListener);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.onFocusChange(this.phoneEditText, enterProfilePhoneFocusChangeListener);
            this.signInBtn.setOnFocusChangeListener(enterProfileViewModelSubmitFocusChangeListener);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.onFocusChange(this.surnameEditText, enterProfileViewModelSurnameFocusChangeListener);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEditText, enterProfileViewModelPhone);
        }
        // Enabling follows the view model's isSubmitActive; with no view model the button stays
        // disabled.
        if ((dirtyFlags & 0x601L) != 0) {

            this.signInBtn.setEnabled(enterProfileViewModelIsSubmitActive);
        }
        if ((dirtyFlags & 0x411L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.surnameEditText, enterProfileViewModelSurname);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View clickedView) {
        // Source ids come from the two callbacks built in the constructor: 2 for the sign-in
        // button, 1 for the chosen-email view. Any other id is ignored.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // enterProfileViewModel
                com.elterel.unitedrentals.login.enterProfileInformation.EnterProfileInformationViewModel enterProfileViewModel = mEnterProfileViewModel;
                // enterProfileViewModel != null
                boolean enterProfileViewModelJavaLangObjectNull = false;



                // A click that arrives while no view model is set does nothing.
                enterProfileViewModelJavaLangObjectNull = (enterProfileViewModel) != (null);
                if (enterProfileViewModelJavaLangObjectNull) {



                    enterProfileViewModel.onSubmitClicked();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // enterProfileViewModel
                com.elterel.unitedrentals.login.enterProfileInformation.EnterProfileInformationViewModel enterProfileViewModel = mEnterProfileViewModel;
                // enterProfileViewModel != null
                boolean enterProfileViewModelJavaLangObjectNull = false;



                enterProfileViewModelJavaLangObjectNull = (enterProfileViewModel) != (null);
                if (enterProfileViewModelJavaLangObjectNull) {



                    enterProfileViewModel.onChangeEmailClicked();
                }
                break;
            }
        }
    }
}
