/*
 * Copies the InfoDialogViewModel's text into the dialog's title, subtitle and three buttons.
 * setViewModel sets dirty bit 0x1 and requests a rebind. The rebind runs executeBindings, which
 * reads and clears the flags under a lock and then reads five strings from the model. If the model
 * is null, all five strings are null. Each string is pushed to its view. Every view except the
 * accept button also has its visibility set through visibleIfNotEmpty. The constructor takes the
 * eight mapped views by index, then calls invalidateAll so that the first pass writes every view.
 */
package com.elterel.unitedrentals.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elterel.unitedrentals.R;

public class AcceptOrCanacelDialogBindingImpl extends AcceptOrCanacelDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // header and flow have no bound values, so they are placed by id into slots 6 and 7. Slots
        // 0 to 5 hold the views that are written by executeBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 6);
        sViewsWithIds.put(R.id.flow, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AcceptOrCanacelDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 8 sizes the bindings array to hold slots 0 through 7, which the private
        // constructor indexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AcceptOrCanacelDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Once each view is held in a field, its tag is cleared.
        this.acceptButton.setTag(null);
        this.cancelButton.setTag(null);
        this.linkButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Sets the flags so that the first executeBindings writes all views even before a view
        // model is set. Without a model, the views are written with null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Any pending 0x1 bit is lost harmlessly, because
                // executeBindings tests the mask 0x3 and acts on either bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag means that a rebind has been requested but executeBindings has not
            // yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 44 is handled, and it goes to setViewModel. Any other id returns false
        // and changes nothing.
        if (44 == variableId) {
            // The cast throws ClassCastException if the variable is not an InfoDialogViewModel.
            setViewModel((com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Uses OR so that an invalidate bit already pending stays set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding was built with zero local fields, so no observed field exists and nothing
        // here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock. A setViewModel call during the update
            // sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelCancelText = null;
        java.lang.String viewModelLinkButtonText = null;
        com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel viewModel = mViewModel;
        java.lang.String viewModelSubtitle = null;
        java.lang.String viewModelAcceptText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all five strings stay null, so every view's text is cleared
                // and visibleIfNotEmpty receives null.
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.cancelText
                    viewModelCancelText = viewModel.getCancelText();
                    // read viewModel.linkButtonText
                    viewModelLinkButtonText = viewModel.getLinkButtonText();
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.getSubtitle();
                    // read viewModel.acceptText
                    viewModelAcceptText = viewModel.getAcceptText();
                }
        }
        // The test repeats the mask check above. Either the model bit 0x1 or the invalidate bit
        // 0x2 rewrites all five views together.
        if ((dirtyFlags & 0x3L) != 0) {

            // The accept button gets its text only. Unlike the other four views, its visibility is
            // never toggled here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.acceptButton, viewModelAcceptText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelButton, viewModelCancelText);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibleIfNotEmpty(this.cancelButton, viewModelCancelText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.linkButton, viewModelLinkButtonText);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibleIfNotEmpty(this.linkButton, viewModelLinkButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelSubtitle);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibleIfNotEmpty(this.subtitle, viewModelSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibleIfNotEmpty(this.title, viewModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
