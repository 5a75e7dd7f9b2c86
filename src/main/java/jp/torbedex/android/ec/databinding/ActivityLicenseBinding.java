/*
 * Abstract data-binding class for the activity_license layout that exposes its toolbar and web
 * view as final fields and holds a bindable LicenseEventHandlers value. The static inflate and
 * bind overloads go through DataBindingUtil with the layout resource, passing DataBindingUtil's
 * default component when none is given. The concrete subclass supplies setHandlers and the view
 * update logic.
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
import android.webkit.WebView;

import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.ui.license.LicenseEventHandlers;

public abstract class ActivityLicenseBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar licenseToolbar;
    @NonNull
    public final WebView licenseWebView;
    @Bindable
    protected LicenseEventHandlers mHandlers;

    /**
     * Subclasses pass views already looked up from the inflated hierarchy; the local field count
     * goes straight to ViewDataBinding.
     */
    protected ActivityLicenseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Toolbar licenseToolbar
        , WebView licenseWebView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.licenseToolbar = licenseToolbar;
        this.licenseWebView = licenseWebView;
    }
    /**
     * Abstract so the implementation can mark the handlers dirty and schedule a rebind;
     * getHandlers just returns the stored field, which may be null.
     */
    public abstract void setHandlers(@Nullable LicenseEventHandlers Handlers);
    @Nullable
    public LicenseEventHandlers getHandlers() {
        return mHandlers;
    }

    @NonNull
    public static ActivityLicenseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast relies on R.layout.activity_license producing a binding of this class.
     */
    @NonNull
    public static ActivityLicenseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityLicenseBinding)DataBindingUtil.inflate(inflater, R.layout.activity_license, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLicenseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and without attaching, so the caller must add the returned root
     * view to a hierarchy itself.
     */
    @NonNull
    public static ActivityLicenseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityLicenseBinding)DataBindingUtil.inflate(inflater, R.layout.activity_license, null, false, bindingComponent);
    }
    public static ActivityLicenseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds an already inflated activity_license view instead of inflating a new one.
     */
    public static ActivityLicenseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityLicenseBinding)bind(bindingComponent, view, R.layout.activity_license);
    }
}
