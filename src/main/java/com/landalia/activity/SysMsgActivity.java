/*
 * Shows two lists on one screen: pushed messages in a RecyclerView and the service notices by
 * title in a ListView, with one empty label that shows only when both lists are empty. onCreate
 * draws both lists from what is already held and then asks SystemMessageUtils for the notices
 * again. The receiver redraws both lists on either of its two actions. The notices field mirrors
 * the ListView rows position for position, which is how a row tap finds its URL.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.adapter.SysMsgAdapter;
import com.landalia.data.DataManager;
import com.landalia.data.SystemMesgCenterDB;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.bean.http.SystemMessage;
import com.landalia.iotvideo.util.utils.systemmsg.SystemMessageUtils;
import com.landalia.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import sdk.msgcenter.TopicSystemMessage;

/**
 * System messages: the messages pushed to the account (MessageCenterManager, listed by SysMsgAdapter and
 * refreshed when a new one is stored; a tap marks it read and opens it in NotificationCenterActivity), and the
 * notices of the app's system-message service (SystemMessageUtils), asked for again on open and listed by title;
 * a notice opens its page in WebViewActivity. Also opened from the system-message notification.
 */
public class SysMsgActivity extends BaseActivity {

    public ImageView back_btn;
    public ListView lv_message;
    public RecyclerView rv_sys_msg;
    public SysMsgAdapter adapter;
    public TextView tx_no_message;
    /**
     * Kept parallel to the titles handed to the ListView: showNotices adds a notice and its title
     * together and skips nulls for both, so row n is always notices.get(n).
     */
    public List<SystemMessage.Data.Notice> notices = new ArrayList<>();

    /**
     * Fires both when notices were fetched and for the refresh action this screen sends itself
     * after marking a message read, so such a tap ends with both lists rebuilt.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showMessages();
            showNotices();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_msg);
        back_btn = findViewById(R.id.back_btn);
        lv_message = findViewById(R.id.lv_message);
        tx_no_message = findViewById(R.id.tx_no_message);
        rv_sys_msg = findViewById(R.id.rv_sys_msg);
        rv_sys_msg.setLayoutManager(new LinearLayoutManager(this));
        back_btn.setOnClickListener(v -> finish());
        lv_message.setOnItemClickListener((parent, view, position, id) -> {
            SystemMessage.Data.Notice notice = notices.get(position);
            // A notice with a null or empty URL does nothing when tapped.
            if (!TextUtils.isEmpty(notice.url)) {
                WebViewActivity.Companion.startWebViewActivity(this, notice.url);
            }
        });
        IntentFilter filter = new IntentFilter("iot_get_system_message_success");
        filter.addAction("com.quareza.RET_REFRESH_SYSTEM_MESSAGE");
        // Registered before the first draw and the fetch below, so a broadcast sent once
        // getSystemMsg has its result can reach this screen.
        registerReceiver(receiver, filter);
        // showMessages must run before showNotices: showNotices reads adapter.getItemCount() for
        // the empty label, and adapter stays null until showMessages has run once.
        showMessages();
        showNotices();
        SystemMessageUtils.getInstance().getSystemMsg();
    }

    public void showMessages() {
        // A new adapter is built and set on every call rather than refreshing the existing one.
        adapter = new SysMsgAdapter(this);
        adapter.setOnItemClickListener(new SysMsgAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, sdk.msgcenter.SystemMessage msg) {
                // Only an unread message is marked, saved and broadcast; tapping one already read
                // just opens it.
                if (!msg.isRead()) {
                    msg.setReadState(1);
                    new SystemMesgCenterDB(DataManager.getDatabase(MyApp.app)).update((TopicSystemMessage) msg);
                    sendBroadcast(new Intent("com.quareza.RET_REFRESH_SYSTEM_MESSAGE")); // the Me tab's mark and this list
                }
                startActivity(new Intent(SysMsgActivity.this, NotificationCenterActivity.class).putExtra("systemMesgCenter", msg));
            }

            @Override
            public void onItemLongClick(View view, sdk.msgcenter.SystemMessage msg) {
            }
        });
        rv_sys_msg.setAdapter(adapter);
    }

    public void showNotices() {
        notices.clear();
        List<String> titles = new ArrayList<>();
        List<SystemMessage.Data.Notice> all = SystemMessageUtils.getInstance().getNotices();
        if (all != null) {
            for (SystemMessage.Data.Notice notice : all) {
                if (notice != null) {
                    notices.add(notice);
                    titles.add(notice.title);
                }
            }
        }
        lv_message.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // Example: no notices and an adapter with 3 items gives GONE; no notices and 0 items gives
        // VISIBLE.
        tx_no_message.setVisibility(notices.isEmpty() && adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(receiver);
    }

    @Override
    public int getActivityInfo_2() {
        return 178;
    }
}
