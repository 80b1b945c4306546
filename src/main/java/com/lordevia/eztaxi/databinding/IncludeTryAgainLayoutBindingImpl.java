/*
 * Concrete binding for the try-again layout, tracking changed variables as bits in mDirtyFlags.
 * Each setter sets a bit and requests a rebind. The ObservableBoolean is also registered as local
 * field 0, so its own changes set the same bit through onFieldChange. executeBindings reads and
 * clears the mask under the object lock. It then feeds the error flag to ViewBindingsKt.visible
 * for the root layout and the text, and installs a listener that forwards clicks on the image and
 * the text to the handler's tryAgain.
 */
package com.lordevia.eztaxi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IncludeTryAgainLayoutBindingImpl extends IncludeTryAgainLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private com.lordevia.eztaxi.databinding.IncludeTryAgainLayoutBindingImpl.OnClickListenerImpl mTryAgainHandlerTryAgainAndroidViewViewOnClickListener;

    public IncludeTryAgainLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills three slots: 0 is the root ConstraintLayout, 1 the image and 2 the
        // text. No view needs lookup by id, so sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IncludeTryAgainLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observer slot, used only by the isError
        // observable.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags removes the markers mapBindings used to locate these views.
        this.ivTryAgain.setTag(null);
        this.tvTryAgain.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first full pass so every view gets its initial listener and visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is set in both masks 0x6 and 0x5, so the next executeBindings runs the
                // listener block and the visibility block.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial all-ones value, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.lordevia.eztaxi.BR.isError == variableId) {
            setIsError((androidx.databinding.ObservableBoolean) variable);
        }
        else if (com.lordevia.eztaxi.BR.tryAgainHandler == variableId) {
            setTryAgainHandler((com.lordevia.ezarchetypelib.handlers.TryAgainHandler) variable);
        }
        else {
            // Returns false for ids this layout does not declare, so a caller can tell the
            // variable was not accepted.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsError(@Nullable androidx.databinding.ObservableBoolean IsError) {
        // Moves the observer from the previous ObservableBoolean to the new one, so that a later
        // set() on it reaches onFieldChange with localFieldId 0.
        updateRegistration(0, IsError);
        this.mIsError = IsError;
        synchronized(this) {
            // Bit 0x1 is part of mask 0x5, so only the visibility block reruns.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.lordevia.eztaxi.BR.isError);
        super.requestRebind();
    }
    @Override
    public void setTryAgainHandler(@Nullable com.lordevia.ezarchetypelib.handlers.TryAgainHandler TryAgainHandler) {
        // The handler is not observed; only calling this setter again changes the listener. Bit
        // 0x2 falls in mask 0x6, the listener block.
        this.mTryAgainHandler = TryAgainHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.lordevia.eztaxi.BR.tryAgainHandler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only registered observable, so every other id returns
                // false.
                return onIsErrorChanged((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onIsErrorChanged(androidx.databinding.ObservableBoolean IsError, int fieldId) {
        // Only fieldId 0 marks the error bit and schedules a rebind; any other id returns false
        // and leaves the views alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing in one locked step means a setter running during the pass sets
            // fresh bits for the next pass rather than being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean isError = mIsError;
        com.lordevia.ezarchetypelib.handlers.TryAgainHandler tryAgainHandler = mTryAgainHandler;
        boolean ViewBindingsKtVisiblePrimitiveRootVisibleVisibility = false;
        com.lordevia.eztaxi.databinding.IncludeTryAgainLayoutBindingImpl.OnClickListenerImpl tryAgainHandlerTryAgainAndroidViewViewOnClickListener = null;

        // True when the handler bit 0x2 or the full bit 0x4 is set.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null handler the local listener stays null, so both click listeners are
                // cleared below.
                if (tryAgainHandler != null) {
                    // read tryAgainHandler::tryAgain(android.view.View)
                    if (mTryAgainHandlerTryAgainAndroidViewViewOnClickListener == null) {
                        // One listener instance is created lazily and reused across rebinds; only
                        // the handler inside it changes.
                        mTryAgainHandlerTryAgainAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    mTryAgainHandlerTryAgainAndroidViewViewOnClickListener.setValue(tryAgainHandler);
                    tryAgainHandlerTryAgainAndroidViewViewOnClickListener = mTryAgainHandlerTryAgainAndroidViewViewOnClickListener;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A null ObservableBoolean counts as false. For example, setIsError(null) gives
            // visible(mboundView0, false) and visible(tvTryAgain, false).
            ViewBindingsKtVisiblePrimitiveRootVisibleVisibility = (((isError) != null) ? (isError.get()) : (false));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.ivTryAgain.setOnClickListener(tryAgainHandlerTryAgainAndroidViewViewOnClickListener);
            this.tvTryAgain.setOnClickListener(tryAgainHandlerTryAgainAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The root and the text always receive the same flag, so they change together.
            com.lordevia.ezarchetypelib.databindings.ViewBindingsKt.visible(this.mboundView0, ViewBindingsKtVisiblePrimitiveRootVisibleVisibility);
            com.lordevia.ezarchetypelib.databindings.ViewBindingsKt.visible(this.tvTryAgain, ViewBindingsKtVisiblePrimitiveRootVisibleVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.lordevia.ezarchetypelib.handlers.TryAgainHandler value;
        public OnClickListenerImpl setValue(com.lordevia.ezarchetypelib.handlers.TryAgainHandler value) {
            this.value = value;
            // Returns null when given no handler and itself otherwise, so the result can be used
            // directly as a listener or as "no listener".
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes along the view that was clicked, which is either the image or the text.
            this.value.tryAgain(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isError
        flag 1 (0x2L): tryAgainHandler
        flag 2 (0x4L): null
    */
}
