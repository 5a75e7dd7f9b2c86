/*
 * Declares the typed handle for the message list row layout: five view fields, a bindable message,
 * and static factories that inflate that layout or attach to an already inflated view. The
 * concrete implementation supplies setMessage and the logic that fills the views. Callers get
 * instances only through inflate or bind, which go through DataBindingUtil with the
 * list_item_message layout.
 */
package jp.torbedex.android.ec.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.entity.MessageEntity;

public abstract class ListItemMessageBinding extends ViewDataBinding {
    @NonNull
    public final ImageView itemImageView2;
    @NonNull
    public final TextView listItemMessageDateText;
    @NonNull
    public final ImageView listItemMessageThumbnail;
    @NonNull
    public final TextView listItemMessageTitleText;
    @NonNull
    public final ImageView listItemNotifivcationHistoryBadge;
    /**
     * Holds the last value passed to setMessage; getMessage returns it as stored, and it may be
     * null.
     */
    @Bindable
    protected MessageEntity mMessage;

    /**
     * Called by the implementation with views already located in the inflated tree; the local
     * field count sizes the base class's table of observed fields.
     */
    protected ListItemMessageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView itemImageView2
        , TextView listItemMessageDateText
        , ImageView listItemMessageThumbnail
        , TextView listItemMessageTitleText
        , ImageView listItemNotifivcationHistoryBadge
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemImageView2 = itemImageView2;
        this.listItemMessageDateText = listItemMessageDateText;
        this.listItemMessageThumbnail = listItemMessageThumbnail;
        this.listItemMessageTitleText = listItemMessageTitleText;
        this.listItemNotifivcationHistoryBadge = listItemNotifivcationHistoryBadge;
    }
    /**
     * The implementation stores the message and schedules a rebind instead of updating the views
     * at once.
     */
    public abstract void setMessage(@Nullable MessageEntity Message);
    @Nullable
    public MessageEntity getMessage() {
        return mMessage;
    }

    @NonNull
    public static ListItemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default binding component, which may
        // be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ListItemMessageBinding>inflate(inflater, R.layout.list_item_message, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a container itself.
        return DataBindingUtil.<ListItemMessageBinding>inflate(inflater, R.layout.list_item_message, null, false, bindingComponent);
    }
    public static ListItemMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemMessageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps a view already inflated from list_item_message; the cast assumes the view came
        // from that layout.
        return (ListItemMessageBinding)bind(bindingComponent, view, R.layout.list_item_message);
    }
}
