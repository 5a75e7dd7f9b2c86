/*
 * Declares the abstract binding for the button_message_detail layout: one Button field and three
 * bindable variables, visibility, message and handlers. Subclasses implement the setters, and the
 * getters return the stored fields. The static inflate and bind factories delegate to
 * DataBindingUtil for this layout and use the default component when none is given.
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
import android.widget.Button;

import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.entity.MessageEntity;
import jp.torbedex.android.ec.ui.message.MessageDetailEventHandlers;

public abstract class ButtonMessageDetailBinding extends ViewDataBinding {
  @NonNull
  public final Button messageDetailBottomButton;

  /**
   * Boxed, so it may be null; the implementation unboxes null to 0 before applying it.
   */
  @Bindable
  protected Integer mVisibility;

  @Bindable
  protected MessageEntity mMessage;

  @Bindable
  protected MessageDetailEventHandlers mHandlers;

  /**
   * _localFieldCount tells the base class how many fields are observed; the button view is
   * assigned once and never replaced.
   */
  protected ButtonMessageDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button messageDetailBottomButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageDetailBottomButton = messageDetailBottomButton;
  }

  public abstract void setVisibility(@Nullable Integer visibility);

  @Nullable
  public Integer getVisibility() {
    return mVisibility;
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
  public static ButtonMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ButtonMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // Inflates button_message_detail under root and attaches it only if attachToRoot is true.
    return DataBindingUtil.<ButtonMessageDetailBinding>inflate(inflater, R.layout.button_message_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ButtonMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ButtonMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passes no parent and false, so the new view is not attached to anything.
    return DataBindingUtil.<ButtonMessageDetailBinding>inflate(inflater, R.layout.button_message_detail, null, false, component);
  }

  public static ButtonMessageDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ButtonMessageDetailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast assumes the view is the root of a button_message_detail layout.
    return (ButtonMessageDetailBinding)bind(component, view, R.layout.button_message_detail);
  }
}
