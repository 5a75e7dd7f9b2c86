/*
 * Declares the abstract binding for the fragment_message_detail layout. It exposes a title
 * TextView, a date TextView and an ImageView, together with two bindable variables, message and
 * handlers. Subclasses implement the setters, and the getters return the stored fields. The static
 * inflate and bind factories delegate to DataBindingUtil for this layout and use the default
 * component when none is passed.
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
import jp.torbedex.android.ec.ui.message.MessageDetailEventHandlers;

public abstract class FragmentMessageDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView messageDetailTitleText;

  @NonNull
  public final TextView notificationMessageDetailDate;

  @NonNull
  public final ImageView notificationMessageDetailImage;

  /**
   * getMessage returns this field as last stored; nothing in this class assigns it.
   */
  @Bindable
  protected MessageEntity mMessage;

  @Bindable
  protected MessageDetailEventHandlers mHandlers;

  /**
   * The three view references are final and are set once here from the mapped layout.
   */
  protected FragmentMessageDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView messageDetailTitleText, TextView notificationMessageDetailDate,
      ImageView notificationMessageDetailImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageDetailTitleText = messageDetailTitleText;
    this.notificationMessageDetailDate = notificationMessageDetailDate;
    this.notificationMessageDetailImage = notificationMessageDetailImage;
  }

  public abstract void setMessage(@Nullable MessageEntity message);

  @Nullable
  public MessageEntity getMessage() {
    return mMessage;
  }

  public abstract void setHandlers(@Nullable MessageDetailEventHandlers handlers);

  @Nullable
  public MessageDetailEventHandlers getHandlers() {
    return mHandlers;
  }

  @NonNull
  public static FragmentMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // Inflates fragment_message_detail under root and attaches it only when attachToRoot is true.
    return DataBindingUtil.<FragmentMessageDetailBinding>inflate(inflater, R.layout.fragment_message_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passes no parent and false, so the inflated view is left detached.
    return DataBindingUtil.<FragmentMessageDetailBinding>inflate(inflater, R.layout.fragment_message_detail, null, false, component);
  }

  public static FragmentMessageDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMessageDetailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast assumes the view is the root of a fragment_message_detail layout.
    return (FragmentMessageDetailBinding)bind(component, view, R.layout.fragment_message_detail);
  }
}
