/*
 * Implements the button binding: each setter stores its variable, sets its bit in mDirtyFlags and
 * requests a rebind. executeBindings takes and clears the bits, then updates the click listener,
 * the text and the visibility only for inputs that changed. invalidateAll sets bit 0x8, which is
 * part of every mask, so a full invalidation reapplies everything. No fields are observed, so a
 * change inside a MessageEntity reaches the button only when setMessage is called again.
 */
package jp.torbedex.android.ec.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ButtonMessageDetailBindingImpl extends ButtonMessageDetailBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts and no views that are identified only by id.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // listeners
    private OnClickListenerImpl mHandlersOnClickDetailButtonAndroidViewViewOnClickListener;

    public ButtonMessageDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One binding slot, holding the Button that is the layout root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ButtonMessageDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[0]
            );
        this.messageDetailBottomButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With flags at 0x8, each mask 0x9, 0xa and 0xc ANDs to 0x8, so text, listener and
                // visibility are all reapplied.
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
        // Unknown variable ids return false so that the caller knows they were not set here.
        if (jp.torbedex.android.ec.BR.visibility == variableId) {
            setVisibility((java.lang.Integer) variable);
        }
        else if (jp.torbedex.android.ec.BR.message == variableId) {
            setMessage((jp.torbedex.android.ec.entity.MessageEntity) variable);
        }
        else if (jp.torbedex.android.ec.BR.handlers == variableId) {
            setHandlers((jp.torbedex.android.ec.ui.message.MessageDetailEventHandlers) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisibility(@Nullable java.lang.Integer Visibility) {
        this.mVisibility = Visibility;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(jp.torbedex.android.ec.BR.visibility);
        super.requestRebind();
    }
    @Override
    public void setMessage(@Nullable jp.torbedex.android.ec.entity.MessageEntity Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(jp.torbedex.android.ec.BR.message);
        super.requestRebind();
    }
    @Override
    public void setHandlers(@Nullable jp.torbedex.android.ec.ui.message.MessageDetailEventHandlers Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(jp.torbedex.android.ec.BR.handlers);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer visibility = mVisibility;
        jp.torbedex.android.ec.entity.MessageEntity message = mMessage;
        jp.torbedex.android.ec.ui.message.MessageDetailEventHandlers handlers = mHandlers;
        java.lang.String messageButtonText = null;
        int androidDatabindingViewDataBindingSafeUnboxVisibility = 0;
        OnClickListenerImpl handlersOnClickDetailButtonAndroidViewViewOnClickListener = null;

        // 0x9 means visibility changed or there was a full invalidation; safeUnbox turns null into
        // 0, which equals View.VISIBLE, so setVisibility(null) shows the button.
        if ((dirtyFlags & 0x9L) != 0) {
                // read android.databinding.ViewDataBinding.safeUnbox(visibility)
                androidDatabindingViewDataBindingSafeUnboxVisibility = android.databinding.ViewDataBinding.safeUnbox(visibility);
        }
        // If message is null, the text stays null.
        if ((dirtyFlags & 0xaL) != 0) {
                if (message != null) {
                    // read message.buttonText
                    messageButtonText = message.buttonText;
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Null handlers leave the listener null, and the button's click listener is then
            // cleared.
            if (handlers != null) {
                // read handlers::onClickDetailButton
                handlersOnClickDetailButtonAndroidViewViewOnClickListener = (((mHandlersOnClickDetailButtonAndroidViewViewOnClickListener == null) ? (mHandlersOnClickDetailButtonAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlersOnClickDetailButtonAndroidViewViewOnClickListener).setValue(handlers));
            }
        }
        // 0xc means handlers changed (0x4) or there was a full invalidation (0x8).
        if ((dirtyFlags & 0xcL) != 0) {
            this.messageDetailBottomButton.setOnClickListener(handlersOnClickDetailButtonAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageDetailBottomButton, messageButtonText);
        }
        // Visibility is applied last, after the listener and the text.
        if ((dirtyFlags & 0x9L) != 0) {
            jp.torbedex.android.ec.ui.databinding.DataBindingAdapters.setIsVisible(this.messageDetailBottomButton, androidDatabindingViewDataBindingSafeUnboxVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private jp.torbedex.android.ec.ui.message.MessageDetailEventHandlers value;
        public OnClickListenerImpl setValue(jp.torbedex.android.ec.ui.message.MessageDetailEventHandlers value) {
            this.value = value;
            // Returns null for a null handler so the caller can assign the result directly.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this class installs the listener.
            this.value.onClickDetailButton(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): visibility
        flag 1 (0x2L): message
        flag 2 (0x4L): handlers
        flag 3 (0x8L): null
    flag mapping end*/
}
