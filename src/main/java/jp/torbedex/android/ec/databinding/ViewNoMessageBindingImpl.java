/*
 * Shows or hides the whole empty-message layout from one boxed Integer. setVisibility sets bit 0x1
 * and invalidateAll sets 0x2; executeBindings runs for either bit, unboxes the value and passes it
 * to setIsVisible for the root LinearLayout. The text view inside is captured by id only and is
 * never changed here.
 */
package jp.torbedex.android.ec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.torbedex.android.ec.BR;
import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.ui.databinding.DataBindingAdapters;

public class ViewNoMessageBindingImpl extends ViewNoMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The body text view is captured for its id alone, so its tag is not cleared.
        sViewsWithIds.put(R.id.list_item_notifivcation_history_body, 1);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts as -1L until the constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public ViewNoMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ViewNoMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields, so no observable object is ever registered.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-refresh bit; it falls within the 0x3 mask that executeBindings tests.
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
        // Any other variable id returns false, and a non-Integer value fails the cast.
        if (BR.visibility == variableId) {
            setVisibility((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisibility(@Nullable Integer Visibility) {
        this.mVisibility = Visibility;
        synchronized(this) {
            // Bit 0x1 marks a new visibility; the view update is scheduled through requestRebind,
            // not done here.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.visibility);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a setVisibility call during this pass
        // triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer visibility = mVisibility;
        int visibilityUnbox = 0;

        // safeUnbox maps null to 0, which equals View.VISIBLE, so the layout is shown until a
        // value is set; setVisibility(View.GONE) passes 8 through unchanged.
        if ((dirtyFlags & 0x3L) != 0) {


                // read safeUnbox(visibility)
                visibilityUnbox = ViewDataBinding.safeUnbox(visibility);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Visibility is applied to the root container, so the whole layout shows or hides
            // together.
            DataBindingAdapters.setIsVisible(this.mboundView0, visibilityUnbox);
        }
    }

}
