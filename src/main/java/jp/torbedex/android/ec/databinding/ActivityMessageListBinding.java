/*
 * Abstract data-binding class for the activity_message_list layout that exposes its container
 * frame, message list view, toolbar and title as final fields. It holds two bindable values, an
 * observable list of MessageEntity items and a MessageListEventHandlers. The static inflate and
 * bind overloads load or attach the layout through DataBindingUtil, using the default component
 * when none is passed. The abstract setters leave change tracking to the concrete subclass.
 */
package jp.torbedex.android.ec.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.entity.MessageEntity;
import jp.torbedex.android.ec.ui.message.MessageListEventHandlers;

public abstract class ActivityMessageListBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ListView messageList;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView toolbarTitle;
    /**
     * ObservableArrayList reports element changes, so a binding observing it can react to items
     * being added or removed without the list being set again.
     */
    @Bindable
    protected ObservableArrayList<MessageEntity> mMessageList;
    @Bindable
    protected MessageListEventHandlers mHandlers;

    /**
     * The four views are passed in already resolved from the inflated hierarchy, in the same order
     * as the fields are declared.
     */
    protected ActivityMessageListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        , ListView messageList
        , Toolbar toolbar
        , TextView toolbarTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.messageList = messageList;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }
    /**
     * May be null; getMessageList returns whatever was last set.
     */
    public abstract void setMessageList(@Nullable ObservableArrayList<MessageEntity> MessageList);
    @Nullable
    public ObservableArrayList<MessageEntity> getMessageList() {
        return mMessageList;
    }

    public abstract void setHandlers(@Nullable MessageListEventHandlers Handlers);
    @Nullable
    public MessageListEventHandlers getHandlers() {
        return mHandlers;
    }

    @NonNull
    public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true the inflated view is added to root; the cast relies on the layout
        // producing this binding class.
        return (ActivityMessageListBinding)DataBindingUtil.inflate(inflater, R.layout.activity_message_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, so the caller must attach the returned root view.
        return (ActivityMessageListBinding)DataBindingUtil.inflate(inflater, R.layout.activity_message_list, null, false, bindingComponent);
    }
    public static ActivityMessageListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Wraps an already inflated activity_message_list view rather than inflating a new one.
     */
    public static ActivityMessageListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMessageListBinding)bind(bindingComponent, view, R.layout.activity_message_list);
    }
}
