/*
 * Fills a message list row with a title, a date, a thumbnail, and an unread badge whose visibility
 * follows the message's observable isRead flag. setMessage sets bit 0x2, invalidateAll sets 0x4,
 * and a change in the observed ObservableBoolean sets 0x1 through onFieldChange; executeBindings
 * consumes the bits. Text, date and thumbnail are refreshed only for 0x2 or 0x4, while the badge
 * is refreshed for any bit, so a change in read state touches only the badge.
 */
package jp.torbedex.android.ec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.torbedex.android.ec.BR;
import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.entity.MessageEntity;
import jp.torbedex.android.ec.ui.databinding.DataBindingAdapters;

public class ListItemMessageBindingImpl extends ListItemMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 5 is captured only for its id; no expression writes to it, and its tag is left as
        // is.
        sViewsWithIds.put(R.id.item_imageView2, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts as -1L until the constructor's invalidateAll sets it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ListItemMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one local field slot, index 0, for the observed isRead object.
        super(bindingComponent, root, 1
            , (ImageView) bindings[5]
            , (TextView) bindings[3]
            , (ImageView) bindings[2]
            , (TextView) bindings[4]
            , (ImageView) bindings[1]
            );
        this.listItemMessageDateText.setTag(null);
        this.listItemMessageThumbnail.setTag(null);
        this.listItemMessageTitleText.setTag(null);
        this.listItemNotifivcationHistoryBadge.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full refresh; 0x4 falls inside both the 0x6 and 0x7 masks in executeBindings.
                mDirtyFlags = 0x4L;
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
        if (BR.message == variableId) {
            setMessage((MessageEntity) variable);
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
            // Bit 0x2 marks a new message object; after this, only that message's isRead is
            // observed for changes.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the registration made in executeBindings; any other id is not tracked
        // here.
        switch (localFieldId) {
            case 0 :
                return onChangeMessageIsRead((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessageIsRead(ObservableBoolean MessageIsRead, int fieldId) {
        // A whole-object change (BR._all) sets 0x1, and returning true lets the base class
        // schedule a rebind; any other field id is ignored.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean messageIsReadGetEqualsTrue = false;
        String messageImageUrl = null;
        long messageDateTime = 0;
        MessageEntity message = mMessage;
        boolean messageIsReadGet = false;
        String messageTitle = null;
        ObservableBoolean messageIsRead = null;
        int badgeVisibility = 0;

        // 0x7 covers any change, because the badge depends on both the message reference and its
        // isRead value.
        if ((dirtyFlags & 0x7L) != 0) {


            // Title, image url and date are read only when the message itself changed or a full
            // refresh is pending.
            if ((dirtyFlags & 0x6L) != 0) {

                if (message != null) {
                    // read message.imageUrl
                    messageImageUrl = message.imageUrl;
                    // read message.title
                    messageTitle = message.title;
                    // read message.dateTime
                    messageDateTime = message.dateTime;
                }
            }
            // isRead is re-read on every pass, because a pass driven only by 0x1 needs its current
            // value.
            if (message != null) {
                // read message.isRead
                messageIsRead = message.isRead;
            }


            // Moves the listener in slot 0 onto the current message's isRead; with a null message
            // or null isRead, nothing is observed.
            updateRegistration(0, messageIsRead);


            // A null isRead is treated as false, so the row shows as unread with the badge
            // visible.
            if (messageIsRead != null) {
                // read message.isRead.get()
                messageIsReadGet = messageIsRead.get();
            }


            // read (message.isRead.get()) == (true)
            messageIsReadGetEqualsTrue = (messageIsReadGet) == (true);
            // Bits 0x10/0x8 record the read or unread branch for this pass only.
            if((dirtyFlags & 0x7L) != 0) {
                if(messageIsReadGetEqualsTrue) {
                        dirtyFlags |= 0x10L;
                } else {
                        dirtyFlags |= 0x8L;
                }
            }


            // read (message.isRead.get()) == (true) ? View.INVISIBLE : View.VISIBLE
            badgeVisibility = ((messageIsReadGetEqualsTrue) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        // For example, marking a message read fires only 0x1, so this block is skipped and only
        // the badge below changes, to INVISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {
            DataBindingAdapters.setDateTimeText(this.listItemMessageDateText, messageDateTime);
            DataBindingAdapters.loadThumbnail(this.listItemMessageThumbnail, messageImageUrl);
            TextViewBindingAdapter.setText(this.listItemMessageTitleText, messageTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Once read, the badge becomes INVISIBLE rather than GONE, so the row keeps the
            // badge's space.
            DataBindingAdapters.setIsVisible(this.listItemNotifivcationHistoryBadge, badgeVisibility);
        }
    }

}
