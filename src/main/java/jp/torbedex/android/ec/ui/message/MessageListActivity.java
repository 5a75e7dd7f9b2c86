/*
 * Lists stored notification messages and opens a tapped one in a MessageDetailFragment placed in
 * the container, in portrait only. onCreate loads the list before binding so the layout gets the
 * filled ObservableArrayList, then adds a footer row. A tap marks the message read in memory and
 * in the database, then puts a detail fragment on the back stack. The fragment's appear and
 * disappear calls switch the toolbar icon between back and close. A detail URL from the fragment
 * is returned to the caller, and the activity finishes.
 */
package jp.torbedex.android.ec.ui.message;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.databinding.ActivityMessageListBinding;
import jp.torbedex.android.ec.entity.MessageEntity;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryDbHelper;

public class MessageListActivity
        extends AppCompatActivity
        implements MessageListEventHandlers,
                   MessageDetailFragment.OnFragmentInteractionListener{

    Toolbar toolbar;
    /**
     * setData replaces this empty list with the database's list before the layout is bound.
     */
    ObservableArrayList<MessageEntity> messageList = new ObservableArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setData();
        bind();
        setToolBar();
        setListFooter();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the footer row sits right after the last message
        if(position == messageList.size()){
            // Footer taps are ignored, which also keeps messageList.get in range: with 3 messages
            // the footer is position 3, and get(3) would throw.
            return;
        }

        MessageEntity messageEntity = messageList.get(position);
        // isRead is observable, so the bound row updates at once; the database write keeps the
        // read state for the next load.
        messageEntity.isRead.set(true);

        NotificationHistoryDbHelper.setUnRead(messageEntity.deliveryId, false);

        moveToMessageDetail(messageEntity);
    }

    private void bind(){
        ActivityMessageListBinding binding = DataBindingUtil.setContentView(
                this,
                R.layout.activity_message_list
        );

        binding.setMessageList(messageList);
        binding.setHandlers(this);
    }

    private void setData(){
        messageList = NotificationHistoryDbHelper.getMessageList();
    }

    /**
     * The fragment gets the same argument bundle newInstance would build; addToBackStack(null)
     * lets back pop the detail instead of leaving the activity.
     */
    private void moveToMessageDetail(MessageEntity messageEntity){

        Fragment fragment = new MessageDetailFragment();
        // Enter plays when the detail first appears, reenter when it returns from the back stack.
        fragment.setEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.slide_in_right_transition));
        fragment.setReenterTransition(TransitionInflater.from(this).inflateTransition(R.transition.slide_in_right_transition));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Const.EXTRA_MESSAGE_ENTITY, messageEntity);
        fragment.setArguments(bundle);
        transaction.replace(R.id.container, fragment)
                   .addToBackStack(null)
                   .commit();
    }

    private void setToolBar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    private void setListFooter(){
        // The footer takes one list position, at index messageList.size(), which onItemClick
        // filters out.
        ListView listView = (ListView) findViewById(R.id.message_list);
        View footer = getLayoutInflater().inflate(R.layout.list_item_notification_history_footer, null);
        listView.addFooterView(footer);
    }

    @Override
    public void onClickDetailButton(String detailUrl) {
        Intent data = new Intent();
        data.putExtra(Const.EXTRA_MESSAGE_DETAIL_URL, detailUrl);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void finish(){
        super.finish();
    }

    @Override
    public void onFragmentViewAppear() {
        if(toolbar != null){
            // Chevron (back) while a detail fragment is shown; onFragmentViewDisappear restores
            // the clear icon.
            toolbar.setNavigationIcon(R.drawable.icon_chevron_left_white_36dp);
        }
    }

    @Override
    public void onFragmentViewDisappear() {
        if(toolbar != null){
            toolbar.setNavigationIcon(R.drawable.icon_clear_white_36dp);
        }
    }

    @Override
    public void onClickBack() {
        onBackPressed();
    }
}
