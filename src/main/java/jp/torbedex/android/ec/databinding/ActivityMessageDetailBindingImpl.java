/*
 * Concrete binding for activity_message_detail that forwards its message and handlers to the
 * included fragment_message_detail binding and wires the toolbar's back click. Setters set a dirty
 * bit under a lock and request a rebind. executeBindings takes and clears the bits, pushes each
 * changed value into the child binding, then runs the child's own bindings. Invalidation,
 * pending-binding checks and the lifecycle owner are passed on to the child so both layouts stay
 * in step.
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
import jp.torbedex.android.ec.entity.MessageEntity;
import jp.torbedex.android.ec.generated.callback.OnClickListener;
import jp.torbedex.android.ec.ui.databinding.DataBindingAdapters;
import jp.torbedex.android.ec.ui.message.MessageDetailEventHandlers;

public class ActivityMessageDetailBindingImpl extends ActivityMessageDetailBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The included layout sits inside root slot 0, and its binding lands in slot 2 of the
        // bindings array.
        sIncludes.setIncludes(0, 
            new String[] {"fragment_message_detail"},
            new int[] {2},
            new int[] {R.layout.fragment_message_detail});
        sViewsWithIds = new SparseIntArray();
        // The title view has an ID but no expression, so it is mapped to slot 3.
        sViewsWithIds.put(R.id.toolbar_title, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final jp.torbedex.android.ec.databinding.FragmentMessageDetailBinding mboundView01;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ActivityMessageDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root layout, toolbar, included binding and title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityMessageDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (jp.torbedex.android.ec.databinding.FragmentMessageDetailBinding) bindings[2];
        // Registers the child as part of this binding.
        setContainedBinding(this.mboundView01);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x4, which re-applies the toolbar icon and listener and, through
                // the 0x5 and 0x6 masks, also pushes message and handlers to the child.
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so a full refresh reaches views inside the included
        // layout.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings count as pending when the child has unapplied changes, even if this binding has
        // none.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for any ID other than message and handlers.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.message == variableId) {
            setMessage((MessageEntity) variable);
        }
        else if (BR.handlers == variableId) {
            setHandlers((MessageDetailEventHandlers) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessage(@Nullable MessageEntity Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    @Override
    public void setHandlers(@Nullable MessageDetailEventHandlers Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handlers);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so both bindings use the same lifecycle owner.
        mboundView01.setLifecycleOwner(lifecycleOwner);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageEntity message = mMessage;
        MessageDetailEventHandlers handlers = mHandlers;
        // Mask 0x5 covers the message bit and the full-refresh bit. For example, setMessage alone
        // leaves flags at 0x1: 0x1 & 0x5 is nonzero, so the message is pushed, while 0x1 & 0x6 is
        // zero, so the handlers are left alone.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView01.setMessage(message);
        }
        // Mask 0x6 is the handlers bit plus full refresh, so handlers reach the child both when
        // changed and on invalidateAll.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView01.setHandlers(handlers);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            DataBindingAdapters.setNavigationIcon(this.toolbar, getDrawableFromResource(this.toolbar, R.drawable.icon_clear_white_36dp));
            DataBindingAdapters.setNavigationOnClick(this.toolbar, mCallback3);
        }
        // Runs after the values are pushed, so the child binds with the new message and handlers
        // in the same pass.
        executeBindingsOn(mboundView01);
    }

    /**
     * Invoked for the toolbar navigation click with source ID 1, and does nothing when no handlers
     * are set.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        MessageDetailEventHandlers handlers = mHandlers;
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
        flag 0 (0x1L): message
        flag 1 (0x2L): handlers
        flag 2 (0x4L): api target 1
    flag mapping end*/
}
