/*
 * Static binding adapters that layouts reach through custom attributes: Picasso image and
 * thumbnail loading, the toolbar's navigation icon and click listener, the message ListView's
 * adapter, raw view visibility and a formatted date-time text. Generated binding code calls each
 * method with the target view and the bound value. None keeps state of its own, so the list
 * adapter reads the ListView's current adapter to tell a first binding from a later one.
 */
package jp.torbedex.android.ec.ui.databinding;

import android.databinding.BindingAdapter;
import android.databinding.ObservableArrayList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.entity.MessageEntity;
import jp.torbedex.android.ec.helper.DateTimeHelper;
import jp.torbedex.android.ec.ui.message.MessageListAdapter;

public final class DataBindingAdapters {

    private DataBindingAdapters() {

    }

    /**
     * A null or empty URL, or a failed load, hides the view with GONE instead of showing a
     * placeholder; onSuccess leaves visibility as it is.
     */
    @BindingAdapter({"imageURL"})
    public static void loadImage(final ImageView imageView, String url) {
        if (url != null && !url.isEmpty()) {
            Picasso.get()
                    .load(url)
                    .fit()
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            imageView.setVisibility(View.GONE);
                        }
                    });
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike imageURL, thumbnails keep their space: a missing URL or a failed load both show
     * img_no_image instead of hiding the view.
     */
    @BindingAdapter({"thumbnailURL"})
    public static void loadThumbnail(ImageView imageView, String url) {
        if (url != null && !url.isEmpty()) {
            Picasso.get()
                    .load(url)
                    .error(R.drawable.img_no_image)
                    .fit()
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.img_no_image);
        }
    }

    @BindingAdapter("navigationIcon")
    public static void setNavigationIcon(Toolbar toolbar, Drawable icon) {
        toolbar.setNavigationIcon(icon);
    }

    @BindingAdapter("navigationOnClick")
    public static void setNavigationOnClick(Toolbar toolbar, View.OnClickListener onClickListener) {
        toolbar.setNavigationOnClickListener(onClickListener);
    }

    @BindingAdapter({"messageList"})
    public static void setList(ListView listView, ObservableArrayList<MessageEntity> messageList){
        // The adapter is built only on the first binding; later calls, even with a different list,
        // keep the first adapter and the list it was given.
        if(listView.getAdapter() == null){
            listView.setAdapter(new MessageListAdapter(listView.getContext(), messageList));
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and passes it through
     * unchanged.
     */
    @BindingAdapter({"setVisibility"})
    public static void setIsVisible(View view, int visibility){
        view.setVisibility(visibility);
    }

    @BindingAdapter("dateTimeText")
    public static void setDateTimeText(TextView textView, Long time){
        // A null time leaves the previous text in place; otherwise the time is formatted for the
        // device's default locale.
        if(time != null){
            textView.setText(DateTimeHelper.convertToDateTimeString(time, Locale.getDefault()));
        }
    }
}
