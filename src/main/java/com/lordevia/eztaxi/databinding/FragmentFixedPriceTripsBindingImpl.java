/*
 * Implements the fixed-price trips binding by mapping the layout's seven slots to views and child
 * bindings. It records which inputs changed in the dirty mask mDirtyFlags, whose bits are listed
 * at the end of the class. Setters and observable callbacks only set bits and request a rebind.
 * executeBindings later snapshots the mask, re-reads and re-subscribes the view model's
 * observables whose bits are set, and applies just the affected setters. It then flushes both
 * child bindings. Bit 0x200 means "everything" and is part of every mask, so invalidateAll forces
 * a complete pass.
 */
package com.lordevia.eztaxi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordevia.eztaxi.R;

public class FragmentFixedPriceTripsBindingImpl extends FragmentFixedPriceTripsBinding {

    /**
     * Seven-slot layout description: slot 1, the ConstraintLayout, hosts the two included layouts,
     * which mapBindings places in slots 4 and 5.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"include_no_items_found_layout", "include_try_again_layout"},
            new int[] {4, 5},
            new int[] {R.layout.include_no_items_found_layout,
                R.layout.include_try_again_layout});
        // The toolbar has no binding expression but is still captured by its id, into slot 6, so
        // the base class can expose it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

    public FragmentFixedPriceTripsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the views and child bindings in slot
        // order for the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentFixedPriceTripsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 6 matches the observable local fields 0 to 5 handled in onFieldChange; slots 2
        // to 6 fill the base class's public fields.
        super(bindingComponent, root, 6
            , (com.lordevia.eztaxi.databinding.IncludeTryAgainLayoutBinding) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.lordevia.eztaxi.databinding.IncludeNoItemsFoundLayoutBinding) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            );
        // Registering each child ties its rebind requests to this binding, so executeBindings can
        // flush it in the same pass.
        setContainedBinding(this.includeTryAgainLayout);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the binding tag left on each bound view once mapBindings has used it.
        this.coordinatorLayout.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.constraintLayout.setTag(null);
        this.myRecyclerView.setTag(null);
        setContainedBinding(this.noItemsFoundLayout);
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        // The mask becomes 0x200, which every mask in executeBindings contains, so the first pass
        // applies every expression.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: pending bits are dropped, which loses nothing because
                // 0x200 alone passes every test in executeBindings.
                mDirtyFlags = 0x200L;
        }
        // Children are invalidated too, so their own inputs are reapplied when executeBindingsOn
        // runs them.
        noItemsFoundLayout.invalidateAll();
        includeTryAgainLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if this mask or either child's has any bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (noItemsFoundLayout.hasPendingBindings()) {
            return true;
        }
        if (includeTryAgainLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by BR id to the typed setters; an id this layout does not declare returns
        // false, and a value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (com.lordevia.eztaxi.BR.noItemsFoundIcon == variableId) {
            setNoItemsFoundIcon((android.graphics.drawable.Drawable) variable);
        }
        else if (com.lordevia.eztaxi.BR.vm == variableId) {
            setVm((com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsViewModel) variable);
        }
        else if (com.lordevia.eztaxi.BR.tryAgainHandler == variableId) {
            setTryAgainHandler((com.lordevia.ezarchetypelib.handlers.TryAgainHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNoItemsFoundIcon(@Nullable android.graphics.drawable.Drawable NoItemsFoundIcon) {
        this.mNoItemsFoundIcon = NoItemsFoundIcon;
        synchronized(this) {
            // Bit 0x40 is tested only by mask 0x240, so a new icon does not re-read the view
            // model.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(com.lordevia.eztaxi.BR.noItemsFoundIcon);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x80 lies in masks 0x281, 0x282, 0x288 and 0x2a0, so a new view model re-reads
            // and re-registers all four observables; the icon and handler are not reapplied.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(com.lordevia.eztaxi.BR.vm);
        super.requestRebind();
    }
    @Override
    public void setTryAgainHandler(@Nullable com.lordevia.ezarchetypelib.handlers.TryAgainHandler TryAgainHandler) {
        this.mTryAgainHandler = TryAgainHandler;
        synchronized(this) {
            // Bit 0x100 is tested only by mask 0x300, which hands the handler to the retry child.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(com.lordevia.eztaxi.BR.tryAgainHandler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration; only fieldId 0, a whole-value
        // change, sets a bit and returns true so a rebind follows.
        switch (localFieldId) {
            case 0 :
                // Example: a new list in vm.fixedPriceTrips arrives as slot 0 and sets 0x1; of the
                // setter masks only 0x281 contains 0x1, so only the adapter call runs.
                return onChangeVmFixedPriceTrips((androidx.databinding.ObservableField<java.util.List<com.lordevia.eztaxi.data.db.wrappers.FixedPriceTripListItemWrapper>>) object, fieldId);
            case 1 :
                return onChangeVmNoItemsFound((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeIncludeNoItemsFoundLayout((com.lordevia.eztaxi.databinding.IncludeNoItemsFoundLayoutBinding) object, fieldId);
            case 3 :
                return onChangeVmError((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeIncludeTryAgainLayout((com.lordevia.eztaxi.databinding.IncludeTryAgainLayoutBinding) object, fieldId);
            case 5 :
                return onChangeVmShowLoader((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmFixedPriceTrips(androidx.databinding.ObservableField<java.util.List<com.lordevia.eztaxi.data.db.wrappers.FixedPriceTripListItemWrapper>> VmFixedPriceTrips, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmNoItemsFound(androidx.databinding.ObservableBoolean VmNoItemsFound, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeNoItemsFoundLayout(com.lordevia.eztaxi.databinding.IncludeNoItemsFoundLayoutBinding IncludeNoItemsFoundLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmError(androidx.databinding.ObservableBoolean VmError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeTryAgainLayout(com.lordevia.eztaxi.databinding.IncludeTryAgainLayoutBinding IncludeTryAgainLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowLoader(androidx.databinding.ObservableBoolean VmShowLoader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards the same lifecycle owner to both children so they follow this binding's lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        noItemsFoundLayout.setLifecycleOwner(lifecycleOwner);
        includeTryAgainLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the mask under the lock; a change arriving mid-pass sets fresh bits
        // and is bound on the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.lordevia.eztaxi.data.db.wrappers.FixedPriceTripListItemWrapper> androidxDatabindingObservableFieldFixedPriceTrips = null;
        androidx.databinding.ObservableBoolean vmShowLoader = null;
        boolean vmShowLoaderGet = false;
        android.graphics.drawable.Drawable noItemsFoundIcon = mNoItemsFoundIcon;
        androidx.databinding.ObservableBoolean vmError = null;
        com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsViewModel vm = mVm;
        androidx.databinding.ObservableBoolean vmNoItemsFound = null;
        androidx.databinding.ObservableField<java.util.List<com.lordevia.eztaxi.data.db.wrappers.FixedPriceTripListItemWrapper>> vmFixedPriceTrips = null;
        com.lordevia.ezarchetypelib.handlers.TryAgainHandler tryAgainHandler = mTryAgainHandler;

        // 0x2ab joins the bits that need the view model read: its four observables (0x1, 0x2, 0x8,
        // 0x20), the view model itself (0x80) and the full-rebind bit.
        if ((dirtyFlags & 0x2abL) != 0) {


            if ((dirtyFlags & 0x281L) != 0) {

                    if (vm != null) {
                        // read vm.fixedPriceTrips
                        vmFixedPriceTrips = vm.getFixedPriceTrips();
                    }
                    // Moves slot 0's listener to the current observable, or drops it when the view
                    // model or field is null, so later list changes reach onFieldChange.
                    updateRegistration(0, vmFixedPriceTrips);


                    // With no view model or field, the list stays null and is still handed to the
                    // adapter below.
                    if (vmFixedPriceTrips != null) {
                        // read vm.fixedPriceTrips.get()
                        androidxDatabindingObservableFieldFixedPriceTrips = vmFixedPriceTrips.get();
                    }
            }
            if ((dirtyFlags & 0x282L) != 0) {

                    if (vm != null) {
                        // read vm.noItemsFound
                        vmNoItemsFound = vm.getNoItemsFound();
                    }
                    updateRegistration(1, vmNoItemsFound);


                    // The read value is discarded; the child receives the ObservableBoolean itself
                    // and listens to it on its own.
                    if (vmNoItemsFound != null) {
                        // read vm.noItemsFound.get()
                        vmNoItemsFound.get();
                    }
            }
            if ((dirtyFlags & 0x288L) != 0) {

                    if (vm != null) {
                        // read vm.isError()
                        vmError = vm.isError();
                    }
                    updateRegistration(3, vmError);


                    // As with noItemsFound, only the observable object is used; it is passed to
                    // the retry child below.
                    if (vmError != null) {
                        // read vm.isError().get()
                        vmError.get();
                    }
            }
            if ((dirtyFlags & 0x2a0L) != 0) {

                    if (vm != null) {
                        // read vm.showLoader
                        vmShowLoader = vm.getShowLoader();
                    }
                    updateRegistration(5, vmShowLoader);


                    // A null view model or observable leaves the spinner value false.
                    if (vmShowLoader != null) {
                        // read vm.showLoader.get()
                        vmShowLoaderGet = vmShowLoader.get();
                    }
            }
        }
        // Each setter runs only when its bits are set; a showLoader change (0x20) skips every
        // block except setRefreshing.
        if ((dirtyFlags & 0x288L) != 0) {

            this.includeTryAgainLayout.setIsError(vmError);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            this.includeTryAgainLayout.setTryAgainHandler(tryAgainHandler);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            // Hands the list, possibly null, to the screen's recycler adapter binding.
            com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsScreenKt.fixedPriceTripsAdapter(this.myRecyclerView, androidxDatabindingObservableFieldFixedPriceTrips);
        }
        // Only a full rebind reaches this block, so the recycler defaults and the empty-state
        // message are set once per invalidateAll, not on data changes.
        if ((dirtyFlags & 0x200L) != 0) {

            com.lordevia.ezarchetypelib.databindings.RecyclerViewBindingsKt.useDefaults(this.myRecyclerView, true);
            this.noItemsFoundLayout.setNoItemsFoundMessage(getRoot().getResources().getString(R.string.error_mesg_no_items_found));
        }
        if ((dirtyFlags & 0x282L) != 0) {

            this.noItemsFoundLayout.setNoItemsFound(vmNoItemsFound);
        }
        if ((dirtyFlags & 0x240L) != 0) {

            this.noItemsFoundLayout.setNoItemsFoundIcon(noItemsFoundIcon);
        }
        if ((dirtyFlags & 0x2a0L) != 0) {

            // Example: showLoader becomes true, bit 0x20 passes mask 0x2a0, and the spinner shows
            // refreshing.
            this.swipeRefreshLayout.setRefreshing(vmShowLoaderGet);
        }
        // Children are flushed last, after receiving their new inputs above, so their views update
        // in this same pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(noItemsFoundLayout);
        androidx.databinding.ViewDataBinding.executeBindingsOn(includeTryAgainLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.fixedPriceTrips
        flag 1 (0x2L): vm.noItemsFound
        flag 2 (0x4L): includeNoItemsFoundLayout
        flag 3 (0x8L): vm.error
        flag 4 (0x10L): includeTryAgainLayout
        flag 5 (0x20L): vm.showLoader
        flag 6 (0x40L): noItemsFoundIcon
        flag 7 (0x80L): vm
        flag 8 (0x100L): tryAgainHandler
        flag 9 (0x200L): null
    flag mapping end*/
}
