/*
 * Declares the typed handle for the empty-message layout: one text view and a bindable Integer
 * visibility. The implementation applies that value to the layout's root. The static inflate and
 * bind methods reach the implementation through DataBindingUtil with the view_no_message layout.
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
import android.widget.TextView;

import jp.torbedex.android.ec.R;

public abstract class ViewNoMessageBinding extends ViewDataBinding {
    @NonNull
    public final TextView listItemNotifivcationHistoryBody;
    /**
     * Last value given to setVisibility, boxed so it can be null; getVisibility returns it as
     * stored.
     */
    @Bindable
    protected Integer mVisibility;

    /**
     * The text view arrives already located by the implementation's walk of the inflated tree.
     */
    protected ViewNoMessageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView listItemNotifivcationHistoryBody
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listItemNotifivcationHistoryBody = listItemNotifivcationHistoryBody;
    }
    /**
     * The implementation unboxes the value, with null becoming 0, and hands it to setIsVisible for
     * the root view.
     */
    public abstract void setVisibility(@Nullable Integer Visibility);
    @Nullable
    public Integer getVisibility() {
        return mVisibility;
    }

    @NonNull
    public static ViewNoMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewNoMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewNoMessageBinding>inflate(inflater, R.layout.view_no_message, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewNoMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewNoMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a container.
        return DataBindingUtil.<ViewNoMessageBinding>inflate(inflater, R.layout.view_no_message, null, false, bindingComponent);
    }
    public static ViewNoMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewNoMessageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes the view was inflated from view_no_message.
        return (ViewNoMessageBinding)bind(bindingComponent, view, R.layout.view_no_message);
    }
}
