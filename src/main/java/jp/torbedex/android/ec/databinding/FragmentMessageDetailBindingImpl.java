/*
 * Binds a message entity and an event-handler object to a scrolling detail screen: a title, a
 * date, a body, an optional image, and two copies of an included button layout. Each setter
 * records which input changed as a bit in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits, works out text, image visibility and button visibility from the
 * message, and pushes them into the views and the two included button bindings. Bit 0x1 marks the
 * message, 0x2 the handlers and 0x4 a full refresh; higher bits exist only inside one
 * executeBindings pass, and both button bindings are flushed at the end of every pass.
 */
package jp.torbedex.android.ec.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.torbedex.android.ec.BR;
import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.entity.MessageEntity;
import jp.torbedex.android.ec.ui.databinding.DataBindingAdapters;
import jp.torbedex.android.ec.ui.message.MessageDetailEventHandlers;

public class FragmentMessageDetailBindingImpl extends FragmentMessageDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight binding slots; the layout in slot 1 holds two includes of the same button layout,
        // whose bindings land in slots 6 and 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"button_message_detail", "button_message_detail"},
            new int[] {6, 7},
            new int[] {R.layout.button_message_detail, R.layout.button_message_detail});
        // Null because no view in this layout is captured only for its id.
        sViewsWithIds = null;
    }
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @Nullable
    private final ButtonMessageDetailBinding mboundView11;
    @Nullable
    private final ButtonMessageDetailBinding mboundView12;
    @NonNull
    private final TextView mboundView5;
    /**
     * Starts as -1L, all bits set, until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentMessageDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the views and included bindings in
        // slot order for the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentMessageDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero tracked observable fields; slots 3, 2 and 4 go to the superclass as its two
        // text views and its image view.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (ImageView) bindings[4]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        // Each view is captured first, then the binding tag that mapBindings used to find it is
        // cleared.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (ButtonMessageDetailBinding) bindings[6];
        // Registers each included button binding as a child of this binding.
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (ButtonMessageDetailBinding) bindings[7];
        setContainedBinding(this.mboundView12);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.messageDetailTitleText.setTag(null);
        this.notificationMessageDetailDate.setTag(null);
        this.notificationMessageDetailImage.setTag(null);
        setRootTag(root);
        // Forces a first full bind, so the views reflect the current inputs, null at first, even
        // if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: any pending bits collapse into the full-refresh bit 0x4, which
        // every block in executeBindings tests for.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The included bindings keep their own dirty state, so each is invalidated separately.
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding or either included button binding still has unapplied
            // changes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by generated variable id; an id for neither variable returns false so the
        // caller knows it was not consumed, and a value of the wrong type fails the cast with
        // ClassCastException.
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
            // Bit 0x1 marks the message as changed; this lock pairs with the one in
            // executeBindings that reads and clears the flags.
            mDirtyFlags |= 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it, so several setter calls
        // in a row can be served by one pass.
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    @Override
    public void setHandlers(@Nullable MessageDetailEventHandlers Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            // Bit 0x2 marks the handlers, which only the included buttons receive.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handlers);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is passed down so the included button bindings use the same lifecycle owner as
        // this one.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView12.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered here (local field count 0), so there is never anything
        // to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots the flags and clears them under the lock; a setter called during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageEntity message = mMessage;
        MessageDetailEventHandlers handlers = mHandlers;
        boolean messageUrlNotEmpty = true;
        String messageBody = null;
        String messageImageUrl = null;
        String messageTitle = null;
        long messageDateTime = 0;
        boolean messageButtonPositionTwo = false;
        boolean messageButtonPositionOne = false;
        int imageVisibility = 0;

        // 0x5 means the message changed or a full refresh is pending; every message-derived value
        // is computed only then.
        if ((dirtyFlags & 0x5L) != 0) {
            Integer messageImageType = null;
            Integer messageButtonPosition = null;
            // With a null message the strings stay null, dateTime stays 0 and both Integer values
            // stay null.
            if (message != null) {
                // read message.body
                messageBody = message.body;
                // read message.imageUrl
                messageImageUrl = message.imageUrl;
                // read message.title
                messageTitle = message.title;
                // read message.imageType
                messageImageType = message.imageType;
                // read message.buttonPosition
                messageButtonPosition = message.buttonPosition;
                // read message.dateTime
                messageDateTime = message.dateTime;
            }


            // read (message.imageType) == (1)
            boolean messageImageTypeOne = (ViewDataBinding.safeUnbox(messageImageType)) == (1);
            // read (message.buttonPosition) == (2)
            messageButtonPositionTwo = (ViewDataBinding.safeUnbox(messageButtonPosition)) == (2);
            // read (message.buttonPosition) == (1)
            messageButtonPositionOne = (ViewDataBinding.safeUnbox(messageButtonPosition)) == (1);
            // Records which side of each test was taken as bits in the local copy: 0x10/0x8 for
            // image type, 0x1000/0x800 for button position two and 0x40/0x20 for position one. A
            // null message or null Integer unboxes to 0, so all three tests fail and the else bits
            // are set.
            if((dirtyFlags & 0x5L) != 0) {
                if(messageImageTypeOne) {
                        dirtyFlags |= 0x10L;
                } else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(messageButtonPositionTwo) {
                        dirtyFlags |= 0x1000L;
                } else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(messageButtonPositionOne) {
                        dirtyFlags |= 0x40L;
                } else {
                        dirtyFlags |= 0x20L;
                }
            }


            // read message.imageType == 1 ? View.VISIBLE : View.GONE
            imageVisibility = ((messageImageTypeOne) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x40 or 0x1000 means position 1 or 2 matched, so the url is read only when a button
        // could show. For example, buttonPosition 2 with url "abc" sets 0x1000, the url is
        // non-empty, and messageUrlNotEmpty stays true.
        if ((dirtyFlags & 0x1040L) != 0) {
            String messageUrl = null;
            if (message != null) {
                // read message.url
                messageUrl = message.url;
            }
            // only an empty url hides the button; a missing one does not
            if (messageUrl != null && messageUrl.isEmpty()) {
                messageUrlNotEmpty = false;
            }
        } else {
            // When no position matched, or the message did not change this pass, the flag is
            // false, which hides both buttons in the block below.
            messageUrlNotEmpty = false;
        }

        int buttonOneVisibility = 0;
        int buttonTwoVisibility = 0;
        // A button shows only when its position matches and the url passes the check above.
        if ((dirtyFlags & 0x5L) != 0) {
            // read (message.buttonPosition) == (1) ? !message.url.isEmpty() : false
            boolean showButtonOne = ((messageButtonPositionOne) ? (messageUrlNotEmpty) : (false));
            // read (message.buttonPosition) == (2) ? !message.url.isEmpty() : false
            boolean showButtonTwo = ((messageButtonPositionTwo) ? (messageUrlNotEmpty) : (false));
            // Records each button's outcome, 0x400/0x200 for button one and 0x100/0x80 for button
            // two, as bookkeeping for this pass only.
            if((dirtyFlags & 0x5L) != 0) {
                if(showButtonOne) {
                        dirtyFlags |= 0x400L;
                } else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(showButtonTwo) {
                        dirtyFlags |= 0x100L;
                } else {
                        dirtyFlags |= 0x80L;
                }
            }
            // For example, buttonPosition 2 with a non-empty url makes button two VISIBLE and
            // button one GONE; buttonPosition 3 or a null message makes both GONE.
            buttonTwoVisibility = ((showButtonTwo) ? (View.VISIBLE) : (View.GONE));
            buttonOneVisibility = ((showButtonOne) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x6 means the handlers changed or a full refresh is pending; both buttons get the same
        // handlers object.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView11.setHandlers(handlers);
            this.mboundView12.setHandlers(handlers);
        }
        // Both included bindings receive the whole message; which one shows is decided only by the
        // visibility set here.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView11.setMessage(message);
            this.mboundView11.setVisibility(buttonOneVisibility);
            this.mboundView12.setMessage(message);
            this.mboundView12.setVisibility(buttonTwoVisibility);
            TextViewBindingAdapter.setText(this.mboundView5, messageBody);
            TextViewBindingAdapter.setText(this.messageDetailTitleText, messageTitle);
            DataBindingAdapters.setDateTimeText(this.notificationMessageDetailDate, messageDateTime);
            DataBindingAdapters.loadImage(this.notificationMessageDetailImage, messageImageUrl);
            DataBindingAdapters.setIsVisible(this.notificationMessageDetailImage, imageVisibility);
        }
        // Applies any pending bindings on both included bindings now, in this same pass, instead
        // of leaving them to their own scheduled rebind.
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView12);
    }

}
