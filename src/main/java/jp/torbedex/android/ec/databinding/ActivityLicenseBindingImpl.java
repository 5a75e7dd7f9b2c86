/*
 * Concrete binding for activity_license that tracks pending work in a bit set of dirty flags.
 * Setters and invalidateAll set bits under a lock and request a rebind. executeBindings later
 * takes and clears the bits and applies only the changes they mark. The toolbar gets its
 * navigation icon and click listener on each full invalidation, and the listener looks up the
 * current handlers only when a click arrives.
 */
package jp.torbedex.android.ec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import jp.torbedex.android.ec.BR;
import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.generated.callback.OnClickListener;
import jp.torbedex.android.ec.ui.databinding.DataBindingAdapters;
import jp.torbedex.android.ec.ui.license.LicenseEventHandlers;

public class ActivityLicenseBindingImpl extends ActivityLicenseBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The web view has an ID but no binding expression, so it is registered here to land in
        // slot 2 of the bindings array; slots 0 and 1 hold the root layout and the toolbar.
        sViewsWithIds.put(R.id.license_webView, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityLicenseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 3-element array from the root, one slot per bound or ID-bearing
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityLicenseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.Toolbar) bindings[1]
            , (android.webkit.WebView) bindings[2]
            );
        // Resets the tags that mapping relied on for the toolbar and root layout; setRootTag then
        // tags the root with this binding.
        this.licenseToolbar.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags, leaving only bit 0x2, the bit that
                // re-applies the toolbar icon and listener.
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

    /**
     * Returns false for any variable ID other than BR.handlers, so the caller knows the value was
     * not taken.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.handlers == variableId) {
            setHandlers((LicenseEventHandlers) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandlers(@Nullable LicenseEventHandlers Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            // Bit 0x1 marks the handlers as changed, but executeBindings acts only on 0x2: the
            // click callback reads mHandlers at click time, so no view needs updating.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handlers);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside the lock means a setter running during the bind
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LicenseEventHandlers handlers = mHandlers;
        if ((dirtyFlags & 0x2L) != 0) {

            DataBindingAdapters.setNavigationIcon(this.licenseToolbar, getDrawableFromResource(this.licenseToolbar, R.drawable.icon_clear_white_36dp));
            DataBindingAdapters.setNavigationOnClick(this.licenseToolbar, mCallback1);
        }
    }

    /**
     * Called for the toolbar's navigation click; when no handlers are set the click is ignored.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        LicenseEventHandlers handlers = mHandlers;
        // handlers != null
        boolean handlersJavaLangObjectNull = false;



        handlersJavaLangObjectNull = (handlers) != (null);
        if (handlersJavaLangObjectNull) {

            handlers.onClickBack();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handlers
        flag 1 (0x2L): api target 1
    flag mapping end*/
}
