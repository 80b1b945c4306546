/*
 * Implements the empty-state binding, mapping the layout's three views and tracking changed inputs
 * in a four-bit dirty mask. Setting the noItemsFound observable also subscribes to it, so a later
 * flip sets bit 0x1 through onFieldChange. executeBindings reads that flag and passes it to the
 * root layout's visibility adapter. The icon bit drives the ImageView and the message bit drives
 * the TextView. Bit 0x8 belongs to every mask and forces all three on a full pass.
 */
package com.lordevia.eztaxi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IncludeNoItemsFoundLayoutBindingImpl extends IncludeNoItemsFoundLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no id-only views, so mapBindings collects only the
        // three tagged views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

    public IncludeNoItemsFoundLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 is the root ConstraintLayout, 1 the icon and 2 the message text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IncludeNoItemsFoundLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field: the noItemsFound flag in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.ivNoItemsFoundIcon.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.tvNoItemsMessage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in all three masks (0x9, 0xa, 0xc), so a full invalidation reapplies
                // visibility, icon and text.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        if (com.lordevia.eztaxi.BR.noItemsFoundIcon == variableId) {
            setNoItemsFoundIcon((android.graphics.drawable.Drawable) variable);
        }
        else if (com.lordevia.eztaxi.BR.noItemsFoundMessage == variableId) {
            setNoItemsFoundMessage((java.lang.String) variable);
        }
        else if (com.lordevia.eztaxi.BR.noItemsFound == variableId) {
            setNoItemsFound((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNoItemsFound(@Nullable androidx.databinding.ObservableBoolean NoItemsFound) {
        // Registering before storing swaps the listener to the new observable, or removes it on
        // null, so only the current flag reaches onFieldChange.
        updateRegistration(0, NoItemsFound);
        this.mNoItemsFound = NoItemsFound;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.lordevia.eztaxi.BR.noItemsFound);
        super.requestRebind();
    }
    @Override
    public void setNoItemsFoundIcon(@Nullable android.graphics.drawable.Drawable NoItemsFoundIcon) {
        this.mNoItemsFoundIcon = NoItemsFoundIcon;
        synchronized(this) {
            // Bit 0x2 is tested only by mask 0xa, so a new icon leaves visibility and text alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.lordevia.eztaxi.BR.noItemsFoundIcon);
        super.requestRebind();
    }
    @Override
    public void setNoItemsFoundMessage(@Nullable java.lang.String NoItemsFoundMessage) {
        this.mNoItemsFoundMessage = NoItemsFoundMessage;
        synchronized(this) {
            // Bit 0x4 is tested only by mask 0xc, which sets the TextView.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.lordevia.eztaxi.BR.noItemsFoundMessage);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNoItemsFound((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNoItemsFound(androidx.databinding.ObservableBoolean NoItemsFound, int fieldId) {
        // Only a whole-value change (fieldId 0) sets bit 0x1, the same bit setNoItemsFound uses.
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
            // Takes and clears the mask under the lock, so a change made during binding schedules
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable noItemsFoundIcon = mNoItemsFoundIcon;
        java.lang.String noItemsFoundMessage = mNoItemsFoundMessage;
        androidx.databinding.ObservableBoolean noItemsFound = mNoItemsFound;
        boolean noItemsFoundGet = false;

        // Example: the flag flips to true and sets 0x1; 0x1 & 0x9 is nonzero, so the value is read
        // and passed to visible, while masks 0xa and 0xc stay clear.
        if ((dirtyFlags & 0x9L) != 0) {

                    // A null observable leaves the value false, and false is what visible
                    // receives.
                    if (noItemsFound != null) {
                        // read noItemsFound.get()
                        noItemsFoundGet = noItemsFound.get();
                    }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivNoItemsFoundIcon, noItemsFoundIcon);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            com.lordevia.ezarchetypelib.databindings.ViewBindingsKt.visible(this.constraintLayout, noItemsFoundGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The message may be null; it goes to the standard TextView adapter as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNoItemsMessage, noItemsFoundMessage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): noItemsFound
        flag 1 (0x2L): noItemsFoundIcon
        flag 2 (0x4L): noItemsFoundMessage
        flag 3 (0x8L): null
    flag mapping end*/
}
