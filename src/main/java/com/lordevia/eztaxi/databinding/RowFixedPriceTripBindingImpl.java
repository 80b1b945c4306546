/*
 * Binds one fixed-price-trip row. A rebind reads from, description, price and an action code from
 * the item, and writes the three strings to their text views. It also passes the action code and
 * an ArgsHolder to CommonBindingAdapter.performAction on the root layout. Only setItem triggers a
 * rebind, because no field is observed. The binding component must provide a CommonBindingAdapter,
 * and the constructor checks this up front.
 */
package com.lordevia.eztaxi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.databindings.CommonBindingAdapter;

public class RowFixedPriceTripBindingImpl extends RowFixedPriceTripBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The guideline has no binding expression, so it is found by its id and placed in slot 4,
        // after the views that carry binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidelineHorizontalCenter, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private com.lordevia.eztaxi.databinding.RowFixedPriceTripBindingImpl.ArgsHolderImpl mItemArgsHolder;

    public RowFixedPriceTripBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root layout, 1 tvDescription, 2 weatherTemp, 3 twPrice and 4 the
        // guideline found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RowFixedPriceTripBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Checked here because executeBindings calls getCommonBindingAdapter on mBindingComponent
        // on every pass.
        ensureBindingComponentIsNotNull(CommonBindingAdapter.class);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the tagged views are cleared; the guideline was located by id and carries no
        // binding tag.
        this.tvDescription.setTag(null);
        this.twPrice.setTag(null);
        this.weatherTemp.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full bit; the only mask, 0x3, includes it, so the first pass sets
                // every view.
                mDirtyFlags = 0x2L;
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
        if (com.lordevia.eztaxi.BR.item == variableId) {
            setItem((com.lordevia.eztaxi.data.db.wrappers.FixedPriceTripListItemWrapper) variable);
        }
        else {
            variableSet = false;
        }
            // False means the id is not item, the only variable this row accepts.
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.lordevia.eztaxi.data.db.wrappers.FixedPriceTripListItemWrapper Item) {
        // The wrapper is not observed, so editing it in place changes nothing on screen until
        // setItem is called again.
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 also falls within mask 0x3, so setting an item reruns the whole update
            // block.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.lordevia.eztaxi.BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so no field change ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lordevia.eztaxi.data.db.wrappers.FixedPriceTripListItemWrapper item = mItem;
        java.lang.String itemGetFrom = null;
        com.lordevia.eztaxi.databinding.RowFixedPriceTripBindingImpl.ArgsHolderImpl itemArgsHolder = null;
        int actionCodeValue = 0;
        java.lang.String itemGetDescription = null;
        com.lordevia.eztaxi.databinding.RowFixedPriceTripBindingImpl.ArgsHolderImpl itemArgsHolder2 = null;
        java.lang.String itemGetPrice = null;

        // Both blocks use the same mask 0x3, so reading the item and updating the views always
        // happen together.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the strings stay null, the action code stays 0 and the holder
                // stays null, so performAction receives 0 and null and the texts are set to null.
                if (item != null) {
                    // read item.getFrom()
                    itemGetFrom = item.getFrom();
                    // read item.getAction()
                    actionCodeValue = item.getAction();
                    // read item.getDescription()
                    itemGetDescription = item.getDescription();
                    // read item::args
                    if (mItemArgsHolder == null) {
                        // One holder is created lazily and reused; only the item inside it changes
                        // between rebinds.
                        mItemArgsHolder = new ArgsHolderImpl();
                    }
                    // setValue returns the holder itself here, because item was checked to be
                    // non-null.
                    itemArgsHolder = mItemArgsHolder.setValue(item);
                    itemArgsHolder2 = itemArgsHolder;
                    // read item.getPrice()
                    itemGetPrice = item.getPrice();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs on every pass that touches item, even when the action code has not changed.
            this.mBindingComponent.getCommonBindingAdapter().performAction(this.mboundView0, actionCodeValue, itemArgsHolder2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescription, itemGetDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.twPrice, itemGetPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.weatherTemp, itemGetFrom);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    */
    public static class ArgsHolderImpl implements com.lordevia.ezarchetypelib.db.wrappers.ArgsHolder {
        private com.lordevia.eztaxi.data.db.wrappers.FixedPriceTripListItemWrapper value;
        public ArgsHolderImpl setValue(com.lordevia.eztaxi.data.db.wrappers.FixedPriceTripListItemWrapper item) {
            this.value = item;
            // Returns null for a null item, so the holder never stands in for a missing item.
            return item == null ? null : this;
        }
        @Override
        public android.os.Bundle args() {
            // Delegates to the item stored last, so the Bundle comes from whichever item was set
            // most recently when args() is called, not when the row was bound.
            return this.value.args();
        }
    }
}
