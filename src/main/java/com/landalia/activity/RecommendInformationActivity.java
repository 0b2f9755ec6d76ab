/*
 * Fetches one page of up to PAGE_SIZE messages from the server in onCreate, sorts them by their
 * own ordering and lists each as its title over its converted time. Both success and error end in
 * show, so the empty-state text appears even when the request fails. Taps index into the same
 * messages list that the adapter rows were built from.
 */
package com.landalia.activity;

import com.quareza.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.utils.Utils;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.SystemMessageResult;
import com.cydara.http.HttpMethods;
import com.cydara.subscribers.SubscriberListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * New products and recommendations: the server's recommend-info list (HttpMethods.getSystemMessage),
 * newest first, by title and time. A message with a link opens it in WebViewActivity; otherwise its
 * text is shown in a dialog.
 */
public class RecommendInformationActivity extends BaseActivity {

    public static final int PAGE_SIZE = 20;
    public ImageView back_btn;
    public ListView lv_message;
    public TextView tx_no_message;
    /**
     * Positions match the list rows one to one because show builds one row for each message in
     * order.
     */
    public List<SystemMessageResult.SystemMessage> messages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_information);
        back_btn = findViewById(R.id.back_btn);
        lv_message = findViewById(R.id.lv_message);
        tx_no_message = findViewById(R.id.tx_no_message);
        back_btn.setOnClickListener(v -> finish());
        lv_message.setOnItemClickListener((parent, view, position, id) -> {
            SystemMessageResult.SystemMessage msg = messages.get(position);
            // A link counts only when it starts with "http", which also covers "https"; a null or
            // other value shows the message text in a dialog instead.
            if (msg.picture_in_url != null && msg.picture_in_url.startsWith("http")) {
                WebViewActivity.Companion.startWebViewActivity(this, msg.picture_in_url);
            } else {
                new NormalDialog(this, msg.title, msg.content, "", "").showDialog();
            }
        });
        HttpMethods.getInstance().getSystemMessage("", PAGE_SIZE, 0, new SubscriberListener<SystemMessageResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(SystemMessageResult result) {
                // Messages are added only for error code "0" with a non-null list; any other reply
                // leaves the list empty and shows the empty-state text.
                if (result != null && "0".equals(result.getError_code()) && result.getRL() != null) {
                    messages.addAll(result.getRL());
                    // Sorting uses the messages' own compareTo.
                    Collections.sort(messages);
                }
                show();
            }

            @Override
            public void onError(String error_code, Throwable throwable) {
                show();
            }
        });
    }

    public void show() {
        List<String> rows = new ArrayList<>();
        for (SystemMessageResult.SystemMessage msg : messages) {
            rows.add(msg.title + "\n" + Utils.ConvertTimeByLong(msg.time));
        }
        lv_message.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // Shown only when nothing was added, whether the server sent no messages, an error code or
        // no reply.
        tx_no_message.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getActivityInfo_2() {
        return 179;
    }
}
