package android.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.android.databinding.library.R;

/**
 * Stand-in for the data-binding runtime's base of every generated binding (the runtime these
 * bindings were generated for is not served). It finds the bound views of an inflated layout by
 * their tags and ids, binds included layouts, watches the observables the binding registers, and
 * runs the pending bindings on the main thread after each change.
 */
public abstract class ViewDataBinding extends BaseObservable {
    private static final String LAYOUT_TAG_PREFIX = "layout";
    private static final String BINDING_TAG_PREFIX = "binding_";

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());
    private final Object[] mLocalFieldObservables;
    private final Object[] mLocalFieldListeners;
    private ViewDataBinding mContainingBinding;
    private boolean mPendingRebind = false;
    private boolean mIsExecutingPendingBindings = false;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // This runs even when the root is detached, while the library, on API 19 and up, waits
            // until the root is attached to a window.
            executePendingBindings();
        }
    };

    /**
     * Includes of a layout: for the view in binding slot i, the layout names of its include
     * children, the slots their bindings take and their layout ids.
     */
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

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent;
        mRoot = root;
        mLocalFieldObservables = new Object[localFieldCount];
        mLocalFieldListeners = new Object[localFieldCount];
    }

    public View getRoot() {
        return mRoot;
    }

    /**
     * The bindings here observe no LiveData, and rebinding does not wait for the owner's lifecycle,
     * so the owner is not kept.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected void setRootTag(View view) {
        view.setTag(R.id.dataBinding, this);
    }

    /**
     * An included binding is run by the binding that includes it.
     */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // This always posts to a main-looper Handler, while the library posts a Choreographer
        // frame callback instead on API 16 and up.
        mUIThreadHandler.post(mRebindRunnable);
    }

    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            // No rebind callbacks are told before or after, unlike the library, where an
            // OnRebindCallback can see a rebind and cancel it.
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /**
     * Only Observable and ObservableList can be watched here, while the library also has
     * registrations for ObservableMap and LiveData.
     */
    protected boolean updateRegistration(final int localFieldId, Observable observable) {
        if (observable == mLocalFieldObservables[localFieldId]) {
            return false;
        }
        unregisterFrom(localFieldId);
        if (observable != null) {
            // The callback holds this binding strongly, while the library registers weak listeners
            // so that an observable does not keep its binding alive.
            Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    handleFieldChange(localFieldId, sender, propertyId);
                }
            };
            observable.addOnPropertyChangedCallback(callback);
            mLocalFieldObservables[localFieldId] = observable;
            mLocalFieldListeners[localFieldId] = callback;
        }
        return true;
    }

    protected boolean updateRegistration(final int localFieldId, ObservableList observable) {
        if (observable == mLocalFieldObservables[localFieldId]) {
            return false;
        }
        unregisterFrom(localFieldId);
        if (observable != null) {
            ObservableList.OnListChangedCallback callback = new ObservableList.OnListChangedCallback() {
                @Override
                public void onChanged(ObservableList sender) {
                    handleFieldChange(localFieldId, sender, 0);
                }

                @Override
                public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                    handleFieldChange(localFieldId, sender, 0);
                }

                @Override
                public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                    handleFieldChange(localFieldId, sender, 0);
                }

                @Override
                public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                    handleFieldChange(localFieldId, sender, 0);
                }

                @Override
                public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                    handleFieldChange(localFieldId, sender, 0);
                }
            };
            observable.addOnListChangedCallback(callback);
            mLocalFieldObservables[localFieldId] = observable;
            mLocalFieldListeners[localFieldId] = callback;
        }
        return true;
    }

    private void unregisterFrom(int localFieldId) {
        Object observable = mLocalFieldObservables[localFieldId];
        Object listener = mLocalFieldListeners[localFieldId];
        if (observable instanceof ObservableList) {
            ((ObservableList) observable).removeOnListChangedCallback((ObservableList.OnListChangedCallback) listener);
        } else if (observable instanceof Observable) {
            ((Observable) observable).removeOnPropertyChangedCallback((Observable.OnPropertyChangedCallback) listener);
        }
        mLocalFieldObservables[localFieldId] = null;
        mLocalFieldListeners[localFieldId] = null;
    }

    protected static Drawable getDrawableFromResource(View view, int resourceId) {
        // This calls Context.getDrawable on every API level, while the library falls back to
        // Resources.getDrawable below API 21.
        return view.getContext().getDrawable(resourceId);
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    protected static ViewDataBinding bind(DataBindingComponent bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind(bindingComponent, view, layoutId);
    }

    /**
     * Slot 0 is the root (tag layout/NAME_0), slot N a view tagged binding_N, and a view with no tag
     * takes the slot that viewsWithIds gives its id. An include is bound into its own binding.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (view.getTag(R.id.dataBinding) instanceof ViewDataBinding) {
            return;
        }
        String tag = view.getTag() instanceof String ? (String) view.getTag() : null;
        int index = -1;
        if (isRoot && tag != null && tag.startsWith(LAYOUT_TAG_PREFIX)) {
            index = parseIndex(tag, tag.lastIndexOf('_') + 1);
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            index = parseIndex(tag, BINDING_TAG_PREFIX.length());
        }
        if (index >= 0) {
            if (bindings[index] == null) {
                bindings[index] = view;
            }
        } else if (viewsWithIds != null && view.getId() > 0) {
            int idIndex = viewsWithIds.get(view.getId(), -1);
            if (idIndex >= 0 && bindings[idIndex] == null) {
                bindings[idIndex] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        int nextInclude = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int include = index >= 0 && includes != null && includes.layouts[index] != null
                    ? findInclude(child, includes.layouts[index], nextInclude) : -1;
            // Only an include whose root is a single view is bound here, while the library also
            // binds an include with a merge root by passing its views as one array.
            if (include >= 0) {
                nextInclude = include + 1;
                bindings[includes.indexes[index][include]] =
                        DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[index][include]);
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /**
     * The root of an included layout carries the tag layout/NAME_0.
     */
    private static int findInclude(View child, String[] layouts, int from) {
        if (!(child.getTag() instanceof String)) {
            return -1;
        }
        String tag = (String) child.getTag();
        if (!tag.startsWith(LAYOUT_TAG_PREFIX + "/") || !tag.endsWith("_0")) {
            return -1;
        }
        String name = tag.substring(LAYOUT_TAG_PREFIX.length() + 1, tag.length() - 2);
        for (int i = from; i < layouts.length; i++) {
            if (name.equals(layouts[i])) {
                return i;
            }
        }
        return -1;
    }

    private static int parseIndex(String tag, int start) {
        try {
            return Integer.parseInt(tag.substring(start));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
