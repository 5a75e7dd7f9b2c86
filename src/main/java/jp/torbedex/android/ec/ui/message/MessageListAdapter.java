/*
 * Array adapter that draws each MessageEntity through the list_item_message binding layout and
 * reuses row views by keeping their binding in the view tag.
 */
package jp.torbedex.android.ec.ui.message;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.databinding.ListItemMessageBinding;
import jp.torbedex.android.ec.entity.MessageEntity;

public class MessageListAdapter extends ArrayAdapter<MessageEntity> {

    Context context;
    ObservableArrayList<MessageEntity> messageList;

    public MessageListAdapter(Context context, ObservableArrayList<MessageEntity> objects){
        // Resource id 0 is passed because getView inflates its own layout; the given list is the
        // adapter's backing data.
        super(context, 0, objects);
        this.context = context;
        this.messageList = objects;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent){

        ListItemMessageBinding binding;

        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            binding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.list_item_message,
                    parent,
                    false
            );
            // The tag lets a recycled convertView give back its binding without inflating again;
            // the cast below works because rows come from this method.
            binding.getRoot().setTag(binding);
        } else {
            binding = (ListItemMessageBinding) convertView.getTag();
        }

        binding.setMessage(getItem(position));
        return binding.getRoot();
    }
}
