/*
 * Binds an activity layout to two variables: a handlers object and an observable list of messages.
 * The layout holds a toolbar, a message ListView and an included empty-state view. Each setter
 * stores its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes
 * and clears those bits under the lock and updates only the views whose inputs changed. The list
 * is observed as local field 0, so changes reported on it mark it dirty again. List size decides
 * which of the ListView and the empty view is shown, and toolbar navigation clicks reach
 * handlers.onClickBack through a numbered callback.
 */
package jp.torbedex.android.ec.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import jp.torbedex.android.ec.BR;
import jp.torbedex.android.ec.R;

public class ActivityMessageListBindingImpl extends ActivityMessageListBinding implements jp.torbedex.android.ec.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The capacity of 6 matches the six binding slots filled in the constructor; slot 2, the
        // container, includes view_no_message, and that layout's binding goes into slot 4.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(2, 
            new String[] {"view_no_message"},
            new int[] {4},
            new int[] {jp.torbedex.android.ec.R.layout.view_no_message});
        sViewsWithIds = new android.util.SparseIntArray();
        // toolbar_title has an id but no expression, so it is mapped only to slot 5 to be exposed
        // as a field.
        sViewsWithIds.put(jp.torbedex.android.ec.R.id.toolbar_title, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Binding of the included empty-state layout; invalidation, pending checks, lifecycle owner
     * and execution are all forwarded to it.
     */
    @Nullable
    private final jp.torbedex.android.ec.databinding.ViewNoMessageBinding mboundView2;
    // listeners
    private OnItemClickListenerImpl mHandlersOnItemClickAndroidWidgetAdapterViewOnItemClickListener;
    /**
     * Created once in the constructor with source id 1; clicks on it arrive at
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ActivityMessageListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a six-element array, whose indices the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMessageListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; only the message list, field 0, is
        // observed.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ListView) bindings[3]
            , (android.support.v7.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.container.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (jp.torbedex.android.ec.databinding.ViewNoMessageBinding) bindings[4];
        setContainedBinding(this.mboundView2);
        this.messageList.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new jp.torbedex.android.ec.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first pass applies every binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the constant bit 0x4 is set, but it is inside the masks 0x5, 0x6 and 0x4
                // tested in executeBindings, so every section runs; e.g. 0x4 & 0x5 = 0x4, which is
                // non-zero.
                mDirtyFlags = 0x4L;
        }
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the included binding also counts as pending here.
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the BR id and returns false for ids this layout does not declare.
        if (BR.handlers == variableId) {
            setHandlers((jp.torbedex.android.ec.ui.message.MessageListEventHandlers) variable);
        }
        else if (BR.messageList == variableId) {
            setMessageList((android.databinding.ObservableArrayList<jp.torbedex.android.ec.entity.MessageEntity>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandlers(@Nullable jp.torbedex.android.ec.ui.message.MessageListEventHandlers Handlers) {
        // Handlers are not observed, so only calling this setter again refreshes the click wiring.
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handlers);
        super.requestRebind();
    }
    @Override
    public void setMessageList(@Nullable android.databinding.ObservableArrayList<jp.torbedex.android.ec.entity.MessageEntity> MessageList) {
        // Moves the observer for field 0 to the new list, so a list that has been replaced no
        // longer triggers rebinds.
        updateRegistration(0, MessageList);
        this.mMessageList = MessageList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.messageList);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner as this one.
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the message list that was registered in setMessageList.
                return onChangeMessageList((android.databinding.ObservableArrayList<jp.torbedex.android.ec.entity.MessageEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessageList(android.databinding.ObservableArrayList<jp.torbedex.android.ec.entity.MessageEntity> MessageList, int fieldId) {
        // List changes arrive as BR._all; returning true after setting the list bit lets the base
        // class schedule a rebind.
        if (fieldId == BR._all) {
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
            // The flags are copied and cleared under the lock, so a setter that runs during
            // binding leaves its bit set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnItemClickListenerImpl handlersOnItemClickAndroidWidgetAdapterViewOnItemClickListener = null;
        jp.torbedex.android.ec.ui.message.MessageListEventHandlers handlers = mHandlers;
        android.databinding.ObservableArrayList<jp.torbedex.android.ec.entity.MessageEntity> messageList = mMessageList;
        int messageListSize = 0;
        boolean messageListIsNotEmpty = false;
        boolean messageListIsEmpty = false;
        int viewNoMessageVISIBLEViewGONE = 0;
        int viewVISIBLEViewGONE = 0;

        // 0x6 covers a handlers change (0x2) or a full invalidation (0x4).
        if ((dirtyFlags & 0x6L) != 0) {
            // If handlers is null the listener stays null, and the ListView's item click listener
            // is cleared further down.
            if (handlers != null) {
                // read handlers::onItemClick
                handlersOnItemClickAndroidWidgetAdapterViewOnItemClickListener = (((mHandlersOnItemClickAndroidWidgetAdapterViewOnItemClickListener == null) ? (mHandlersOnItemClickAndroidWidgetAdapterViewOnItemClickListener = new OnItemClickListenerImpl()) : mHandlersOnItemClickAndroidWidgetAdapterViewOnItemClickListener).setValue(handlers));
            }
        }
        // A null list leaves the size at 0 and so counts as empty: e.g. a null list gives empty
        // view VISIBLE and list GONE, while three messages give the list VISIBLE and the empty
        // view GONE.
        if ((dirtyFlags & 0x5L) != 0) {
                if(messageList != null) {
                    // read messageList.size()
                    messageListSize = messageList.size();
                }
                // read messageList.size() != 0
                messageListIsNotEmpty = messageListSize != 0;
                // read messageList.size() == 0
                messageListIsEmpty = messageListSize == 0;

            if((dirtyFlags & 0x5L) != 0) {
                    if(messageListIsNotEmpty) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
            }
            if((dirtyFlags & 0x5L) != 0) {
                    if(messageListIsEmpty) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
            }

                // read messageList.size() != 0 ? View.VISIBLE : View.GONE
                viewVISIBLEViewGONE = messageListIsNotEmpty ? View.VISIBLE : View.GONE;
                // read messageList.size() == 0 ? View.VISIBLE : View.GONE
                viewNoMessageVISIBLEViewGONE = messageListIsEmpty ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The empty-state visibility is passed to the included binding instead of being set on
            // a view here.
            this.mboundView2.setVisibility(viewNoMessageVISIBLEViewGONE);
            jp.torbedex.android.ec.ui.databinding.DataBindingAdapters.setIsVisible(this.messageList, viewVISIBLEViewGONE);
            // The list is handed to the adapter setter even when it is null.
            jp.torbedex.android.ec.ui.databinding.DataBindingAdapters.setList(this.messageList, messageList);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.messageList.setOnItemClickListener(handlersOnItemClickAndroidWidgetAdapterViewOnItemClickListener);
        }
        // Only a full invalidation sets 0x4, so the toolbar icon and navigation click are applied
        // on the first pass but not on variable changes.
        if ((dirtyFlags & 0x4L) != 0) {
            jp.torbedex.android.ec.ui.databinding.DataBindingAdapters.setNavigationIcon(this.toolbar, getDrawableFromResource(toolbar,R.drawable.icon_clear_white_36dp));
            jp.torbedex.android.ec.ui.databinding.DataBindingAdapters.setNavigationOnClick(this.toolbar, mCallback2);
        }
        // The child binding runs after this one, so it picks up the visibility that was just
        // passed to it.
        executeBindingsOn(mboundView2);
    }

    /**
     * sourceId is not checked because this binding has only one callback, id 1.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View instance) {
        // localize variables for thread safety
        // handlers::onClickBack
        jp.torbedex.android.ec.ui.message.MessageListEventHandlers handlers = mHandlers;
        // handlers != null
        boolean handlersJavaLangObjectNull = false;
        // handlers != null
        handlersJavaLangObjectNull = (handlers) != (null);
        // handlers is read once into a local, so it cannot change between the null check and the
        // call.
        if (handlersJavaLangObjectNull) {




            handlers.onClickBack();
        }
    }
    // Listener Stub Implementations
    public static class OnItemClickListenerImpl implements android.widget.AdapterView.OnItemClickListener{
        private jp.torbedex.android.ec.ui.message.MessageListEventHandlers value;
        public OnItemClickListenerImpl setValue(jp.torbedex.android.ec.ui.message.MessageListEventHandlers value) {
            this.value = value;
            // Returning null for a null handler lets the caller use the result directly as the
            // listener, which clears any previous one.
            return value == null ? null : this;
        }
        @Override
        public void onItemClick(android.widget.AdapterView arg0, android.view.View arg1, int arg2, long arg3) {
            // value is non-null whenever this class installs the listener, because setValue
            // returns null otherwise.
            this.value.onItemClick(arg0, arg1, arg2, arg3); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): messageList
        flag 1 (0x2L): handlers
        flag 2 (0x4L): null
    flag mapping end*/
}
