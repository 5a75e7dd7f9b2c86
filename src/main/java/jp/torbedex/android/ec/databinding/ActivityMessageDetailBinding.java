/*
 * Abstract data-binding class for the activity_message_detail layout that exposes its toolbar and
 * title text view and holds two bindable values, a MessageEntity and a MessageDetailEventHandlers.
 * Static inflate and bind overloads load or attach the layout through DataBindingUtil, using its
 * default component when none is given and casting the result to this type. The values are set
 * through abstract setters, which the concrete class uses to mark them dirty and forward them to
 * an included fragment layout.
 */
package jp.torbedex.android.ec.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.entity.MessageEntity;
import jp.torbedex.android.ec.ui.message.MessageDetailEventHandlers;

public abstract class ActivityMessageDetailBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView toolbarTitle;
    @Bindable
    protected MessageEntity mMessage;
    @Bindable
    protected MessageDetailEventHandlers mHandlers;

    /**
     * Views arrive already resolved from the inflated hierarchy; only the toolbar and the title
     * are kept here.
     */
    protected ActivityMessageDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Toolbar toolbar
        , TextView toolbarTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }
    /**
     * Abstract so the implementation can record the change and schedule a rebind; getMessage
     * returns the last value set, which may be null.
     */
    public abstract void setMessage(@Nullable MessageEntity Message);
    @Nullable
    public MessageEntity getMessage() {
        return mMessage;
    }

    public abstract void setHandlers(@Nullable MessageDetailEventHandlers Handlers);
    @Nullable
    public MessageDetailEventHandlers getHandlers() {
        return mHandlers;
    }

    @NonNull
    public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root; with a null root it is
        // returned detached.
        return (ActivityMessageDetailBinding)DataBindingUtil.inflate(inflater, R.layout.activity_message_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, so the caller must add the returned root view
        // itself.
        return (ActivityMessageDetailBinding)DataBindingUtil.inflate(inflater, R.layout.activity_message_detail, null, false, bindingComponent);
    }
    public static ActivityMessageDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds an already inflated activity_message_detail view instead of inflating a new one.
     */
    public static ActivityMessageDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMessageDetailBinding)bind(bindingComponent, view, R.layout.activity_message_detail);
    }
}
