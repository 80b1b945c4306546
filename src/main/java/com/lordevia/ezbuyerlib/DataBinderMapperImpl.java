/*
 * Maps layout ids and tags to generated binding classes for this module, which knows one layout,
 * data_items_separator_binding. getDataBinder looks the layout up in bindingTypes, checks the root
 * view's tag, and builds the binding when the tag matches; an unknown layout gives null.
 * collectDependencies returns the base-adapters and ezarchetypelib mappers to consult as well. The
 * two nested maps serve the tag-to-layout-id and id-to-name lookups.
 */
package com.lordevia.ezbuyerlib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordevia.ezbuyerlib.databinding.DataItemsSeparatorBindingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout id to an internal type number. SparseIntArray.get returns 0 for an unknown id,
     * which the "> 0" checks treat as a layout not handled here.
     */
    private static final SparseIntArray bindingTypes = new SparseIntArray(1);

    static {
            bindingTypes.put(R.layout.data_items_separator_binding, 1);
    }

    public DataBinderMapperImpl() {
    }

    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.lordevia.ezarchetypelib.DataBinderMapperImpl());
        return result;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
            int layoutId) {
        final int dataBindingTypeId = bindingTypes.get(layoutId);
        if (dataBindingTypeId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(dataBindingTypeId) {
                case  1: {
                    // The tag holds the layout name plus configuration index 0. A known layout
                    // whose view carries any other tag throws IllegalArgumentException instead of
                    // returning null.
                    if ("layout/data_items_separator_binding_0".equals(tag)) {
                        return new DataItemsSeparatorBindingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for data_items_separator_binding is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * For a known layout this only checks that the first view has a tag; it returns null in every
     * case that does not throw.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view,
            int layoutId) {
        if (view == null || view.length == 0) {
            return null;
        }
        final int dataBindingTypeId = bindingTypes.get(layoutId);
        if (dataBindingTypeId > 0) {
            final Object tag = view[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Returns 0 for a null or unknown tag. "layout/data_items_separator_binding_0" gives that
     * layout's id.
     */
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.ids.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    public String convertBrIdToString(int localId) {
        String tmpVal = BrIdNames.names.get(localId);
        return tmpVal;
    }

    /**
     * Holds names for ids 0 and 2 only, so convertBrIdToString returns null for any other id, such
     * as 8.
     */
    private static class BrIdNames {
        static final SparseArray<String> names = new SparseArray<>(2);

        static {
            names.put(0, "_all");
            names.put(2, "isVisible");
        }
    }

    private static class LayoutIdMap {
        static final HashMap<String, Integer> ids = new HashMap<>(1);

        static {
            ids.put("layout/data_items_separator_binding_0", com.lordevia.ezbuyerlib.R.layout.data_items_separator_binding);
        }
    }
}
