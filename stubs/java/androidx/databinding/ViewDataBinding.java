// Stand-in for androidx.databinding:databinding-runtime (not served by the registry): the base of the
// generated *BindingImpl classes. It maps a layout's views by their tags and ids, binds included
// layouts, listens to the observables a binding registers and re-runs executeBindings on the main
// thread whenever one of them (or a variable) changes.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {
    private static final String BINDING_TAG = "binding_";
    private static final String LAYOUT_TAG = "layout/";
    private static final Map<View, ViewDataBinding> BOUND_ROOTS = Collections.synchronizedMap(new WeakHashMap<>());

    protected final DataBindingComponent mBindingComponent;
    private final View root;
    private final FieldListener[] fieldListeners;
    /**
     * The library builds its handler on the creating thread's looper and refuses a thread without
     * one; this stub always posts to the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            // The library waits for the root to be attached to a window before running the
            // bindings; this stub runs them even when the root is detached.
            executePendingBindings();
        }
    };
    private boolean pendingRebind;
    private boolean executing;
    private ViewDataBinding containingBinding;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.mBindingComponent = (DataBindingComponent) bindingComponent;
        this.root = root;
        this.fieldListeners = new FieldListener[localFieldCount];
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, @Nullable Object value);

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public View getRoot() {
        return root;
    }

    /** Only LiveData bindings observe through the owner, and no binding here has one. */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    }

    /** Runs the pending bindings now; an included binding runs its outermost binding. */
    public void executePendingBindings() {
        if (containingBinding != null) {
            containingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (executing) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) return;
        executing = true;
        try {
            executeBindings();
        } finally {
            executing = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /** Schedules one run of the pending bindings on the main thread. */
    protected void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (pendingRebind) return;
            pendingRebind = true;
        }
        // The library schedules this as a Choreographer frame callback and skips it while a
        // lifecycle owner is not yet STARTED; this stub posts on the Handler regardless of any
        // owner.
        mainHandler.post(rebind);
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) included.containingBinding = this;
    }

    protected void setRootTag(View view) {
        // The library stores the binding as a tag on the view under its own id; this stub keeps it
        // in a weak map, so the view's tags stay untouched.
        BOUND_ROOTS.put(view, this);
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : BOUND_ROOTS.get(view);
    }

    protected void ensureBindingComponentIsNotNull(Class<?> adapterClass) {
        if (mBindingComponent == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " needs a DataBindingComponent for the binding adapters of "
                    + adapterClass.getCanonicalName() + ": set one with DataBindingUtil.setDefaultComponent or pass it when inflating");
        }
    }

    /**
     * Listens to observable at slot localFieldId (replacing what listened there before, none for null).
     * Returns whether the registration changed.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        FieldListener current = fieldListeners[localFieldId];
        if (current != null && current.target == observable) return false;
        if (current != null) current.unregister();
        fieldListeners[localFieldId] = observable == null ? null : new FieldListener(this, localFieldId, observable);
        return current != null || observable != null;
    }

    private static final class FieldListener extends Observable.OnPropertyChangedCallback {
        private final WeakReference<ViewDataBinding> binding;
        private final int localFieldId;
        private final Observable target;

        FieldListener(ViewDataBinding binding, int localFieldId, Observable target) {
            this.binding = new WeakReference<>(binding);
            this.localFieldId = localFieldId;
            this.target = target;
            target.addOnPropertyChangedCallback(this);
        }

        void unregister() {
            target.removeOnPropertyChangedCallback(this);
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            ViewDataBinding owner = binding.get();
            if (owner == null) {
                unregister();
            } else if (owner.fieldListeners[localFieldId] == this && owner.onFieldChange(localFieldId, sender, propertyId)) {
                owner.requestRebind();
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /** The views slots a generated binding knows, with for each including view the layouts it includes. */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    /**
     * Collects the views of a processed data binding layout into numBindings slots: the root by its tag
     * "layout/&lt;name&gt;_N", bound views by "binding_N", views named in viewsWithIds by their id, and an
     * included layout (a child of a view listed in includes, whose root carries "layout/&lt;included&gt;_0")
     * as its own binding.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            @Nullable IncludedLayouts includes, @Nullable SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) return;
        String tag = view.getTag() instanceof String ? (String) view.getTag() : null;
        int index = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            int underscore = tag.lastIndexOf('_');
            if (underscore > 0) index = parseIndex(tag, underscore + 1);
        } else if (tag != null && tag.startsWith(BINDING_TAG)) {
            index = parseIndex(tag, BINDING_TAG.length());
        }
        if (index >= 0) {
            if (bindings[index] == null) bindings[index] = view;
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int idIndex = viewsWithIds.get(view.getId(), -1);
            if (idIndex >= 0 && bindings[idIndex] == null) bindings[idIndex] = view;
        }
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        String[] included = index >= 0 && includes != null ? includes.layouts[index] : null;
        int nextInclude = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int includeIndex = included == null ? -1 : findInclude(included, nextInclude, child.getTag());
            if (includeIndex >= 0) {
                nextInclude = includeIndex + 1;
                // The library also binds an include whose root is a merge, gathering its several
                // sibling views into one View[] binding; this stub binds one child per include.
                bindings[includes.indexes[index][includeIndex]] =
                        DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[index][includeIndex]);
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /** The position, from start on, of the included layout whose root tag this is, or -1. */
    private static int findInclude(String[] included, int start, Object tag) {
        if (!(tag instanceof String) || !((String) tag).startsWith(LAYOUT_TAG)) return -1;
        String name = (String) tag;
        int underscore = name.lastIndexOf('_');
        if (underscore <= LAYOUT_TAG.length() || parseIndex(name, underscore + 1) != 0) return -1;
        name = name.substring(LAYOUT_TAG.length(), underscore);
        for (int i = start; i < included.length; i++) {
            if (included[i].equals(name)) return i;
        }
        return -1;
    }

    private static int parseIndex(String tag, int start) {
        if (start >= tag.length()) return -1;
        int value = 0;
        for (int i = start; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') return -1;
            value = value * 10 + (c - '0');
        }
        return value;
    }
}
