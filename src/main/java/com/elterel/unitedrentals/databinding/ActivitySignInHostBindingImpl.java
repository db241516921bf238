/*
 * Connects the sign-in host screen's views to a SignInHostViewModel and drives an included app bar
 * binding along with this one. The view model's error and loading flags are shown by switching two
 * overlay frames between VISIBLE and GONE. Setters and observer callbacks only set bits in
 * mDirtyFlags under a lock and ask for a rebind. executeBindings later takes and clears those bits
 * and pushes only the affected visibilities to the views. Local field 0 is the app bar and local
 * field 1 is the view model, which is why onFieldChange switches on those two ids.
 */
package com.elterel.unitedrentals.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.login.SignInHostViewModel;

public class ActivitySignInHostBindingImpl extends ActivitySignInHostBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots cover the bound view indexes 0 through 7; the root at index 0 includes the
        // sign_in_app_bar layout, whose binding goes into slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"sign_in_app_bar"},
            new int[] {5},
            new int[] {R.layout.sign_in_app_bar});
        // These views are found by resource id and placed in slots 3, 6 and 7, which the
        // constructor reads back.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alert_container, 3);
        sViewsWithIds.put(R.id.nav_host_sign_in, 6);
        sViewsWithIds.put(R.id.session_expired_loader, 7);
    }
    // views
    @Nullable
    private final ProductionAlertBinding mboundView4;

    /* dirty flags:
        0x1L: appBar
        0x2L: viewModel
        0x4L: viewModel.isSignInHostError
        0x8L: viewModel.isSignInHostLoading
        0x10L: invalidate all
    */
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks root once and fills an eight-slot array, which the private constructor
     * then casts slot by slot.
     */
    public ActivitySignInHostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivitySignInHostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, the app bar and the view model. Slot 3 may
        // be null, so the alert container binding is only built when that view exists.
        super(bindingComponent, root, 2
            , bindings[3] != null ? AlertContainerBinding.bind((View) bindings[3]) : null
            , (SignInAppBarBinding) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[2]
            , (FragmentContainerView) bindings[6]
            , (FrameLayout) bindings[7]
            );
        // Links the included app bar to this binding, so a rebind it requests is carried out
        // through this one.
        setContainedBinding(this.appBar);
        // Clears the tags on the views that were found by position, so they no longer carry the
        // layout's binding markers.
        this.container.setTag(null);
        this.errorOverlay.setTag(null);
        this.loadingOverlay.setTag(null);
        // Slot 4 may be absent, which leaves mboundView4 null.
        this.mboundView4 = bindings[4] != null ? ProductionAlertBinding.bind((View) bindings[4]) : null;
        setRootTag(root);
        // Forces a first full pass so that both overlays start from the view model's state; they
        // stay GONE while no view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside every mask that executeBindings tests, so the next pass
                // recomputes both overlays.
                mDirtyFlags = 0x10L;
        }
        // The included app bar is invalidated separately, because its bindings are not tracked by
        // these flags.
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x1 for the app bar.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included binding can be pending on its own even when this binding's flags are clear.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 44 is the same property id that setViewModel notifies. Any other id is left unset and
        // reported with false, so callers can tell it was not handled.
        if (44 == variableId) {
            setViewModel((SignInHostViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SignInHostViewModel ViewModel) {
        // Moves the observer for local field 1 to the new view model, so later property changes on
        // it arrive in onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 falls inside both the 0x16 and 0x1a masks, so a new view model refreshes
            // both overlays.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included app bar gets the same owner, so it follows the same lifecycle as this
        // binding.
        appBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 is the app bar and 1 the view model, matching the dirty-flag list; any other id is
        // ignored and reported with false.
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar((SignInAppBarBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((SignInHostViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppBar(SignInAppBarBinding AppBar, int fieldId) {
        // Only fieldId 0, a change of the whole app bar object, marks it dirty. Bit 0x1 alone
        // matches no overlay mask; the app bar itself is rebound by executeBindingsOn.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(SignInHostViewModel ViewModel, int fieldId) {
        // fieldId 0 means the whole view model changed and refreshes both overlays; 20 and 21 set
        // only the error or the loading bit. For example, an error change sets 0x4, which matches
        // 0x16 but not 0x1a, so only errorOverlay's visibility is written.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and zeroed under the same lock the setters use. A change that
        // arrives during this pass therefore sets fresh bits for another pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxVmComUnitedrentalsLoginSignInHostViewModelIsSignInHostErrorViewVISIBLEViewGONE = 0;
        SignInHostViewModel viewModel = mViewModel;
        int androidxDatabindingViewDataBindingSafeUnboxVmComUnitedrentalsLoginSignInHostViewModelIsSignInHostLoadingViewVISIBLEViewGONE = 0;
        boolean viewModelIsSignInHostError = false;
        boolean viewModelGetIsSignInHostLoading = false;

        // 0x1e covers every view-model bit plus invalidate-all; when only 0x1 for the app bar is
        // set, both reads are skipped.
        if ((dirtyFlags & 0x1eL) != 0) {
            if((dirtyFlags & 0x16L) != 0) {
                // With no view model both flags stay false, so both overlays end up GONE.
                if (viewModel != null) {
                    // read viewModel.isSignInHostError
                    viewModelIsSignInHostError = viewModel.getIsSignInHostError();
                }
                if(viewModelIsSignInHostError) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                // read viewModel.isSignInHostError ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxVmComUnitedrentalsLoginSignInHostViewModelIsSignInHostErrorViewVISIBLEViewGONE = ((viewModelIsSignInHostError) ? (View.VISIBLE) : (View.GONE));
            }
            if((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.isSignInHostLoading
                    viewModelGetIsSignInHostLoading = viewModel.getIsSignInHostLoading();
                }
                if(viewModelGetIsSignInHostLoading) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
                // read viewModel.isSignInHostLoading ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxVmComUnitedrentalsLoginSignInHostViewModelIsSignInHostLoadingViewVISIBLEViewGONE = ((viewModelGetIsSignInHostLoading) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // A visibility is written only for an overlay whose inputs changed, tested with the same
        // mask that guarded its computation above.
        if ((dirtyFlags & 0x16L) != 0) {
            this.errorOverlay.setVisibility(androidxDatabindingViewDataBindingSafeUnboxVmComUnitedrentalsLoginSignInHostViewModelIsSignInHostErrorViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.loadingOverlay.setVisibility(androidxDatabindingViewDataBindingSafeUnboxVmComUnitedrentalsLoginSignInHostViewModelIsSignInHostLoadingViewVISIBLEViewGONE);
        }
        // The app bar's own pending bindings run at the end of every pass, even when none of this
        // layout's flags were set.
        executeBindingsOn(appBar);
    }
}
