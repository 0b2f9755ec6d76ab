/*
 * Error page with two ways forward: "try again" finishes the host activity, and "manual connect"
 * sends an app broadcast so that a listener swaps in the manual setup page.
 */
package com.landalia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quareza.R;

/**
 * 出错页面，排除故障
 */
public class UnableConnectWifiFrag extends BaseFragment implements View.OnClickListener {

    /**
     * Set to the host activity in onCreateView; onClick uses it to send the broadcast.
     */
    private Context context;

    private Button bt_try_again, bt_try_manual_connect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unable_connect_wifi, container, false);
        context = getActivity();
        initUI(view);
        return view;
    }

    public void initUI(View view) {
        bt_try_again = (Button) view.findViewById(R.id.bt_try_again);
        bt_try_manual_connect = (Button) view.findViewById(R.id.bt_try_manual_connect);
        bt_try_again.setOnClickListener(this);
        bt_try_manual_connect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_try_again:
                // Closes the host activity and goes back to the screen that started it.
                getActivity().finish();
                break;
            case R.id.bt_try_manual_connect://点击手动配置，发送广播替换该页面为手动配置页面
                Intent intent = new Intent();
                intent.setAction("com.quareza.REPLACE_MANUAL_CONNECT_WIFI");
                // The fragment itself does nothing more; the page stays as it is until a receiver
                // registered for this action reacts.
                context.sendBroadcast(intent);
                break;
        }
    }

}
