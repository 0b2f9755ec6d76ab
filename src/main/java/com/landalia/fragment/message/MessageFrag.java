/*
 * Shows either cloud messages or local keyboard-alert messages in one container, switched by a
 * toggle, with a shared clear button. Both child fragments are added once to the same container,
 * and changeFragment then hides one and shows the other rather than replacing them. The clear
 * button acts on whichever child the switch currently selects. Both children get one listener that
 * they call to show or hide that button. onCreateView must run initView before initData and
 * changeFragment, because the listener and the click handlers use views found in initView.
 */
package com.landalia.fragment.message;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hdl.a.LogUtil;
import com.landalia.fragment.BaseFragment;
import com.landalia.fragment.message.cloud.CloudMsgFrag;
import com.landalia.fragment.KeyboardFrag;
import com.landalia.listener.OnClearMessageListener;
import com.landalia.utils.VasSPUtils;
import com.landalia.widget.SwitchButton;
import com.quareza.R;

public class MessageFrag extends BaseFragment {

    //键盘预警数据界面
    private KeyboardFrag keyboardFrag = new KeyboardFrag();

    //云消息fragment
    private CloudMsgFrag cloudMsgFrag = new CloudMsgFrag();
    //控制清空按钮的显示问题
    private ImageView ivClearBtn;


    //本地/云消息切换开关
    private SwitchButton sbtnMsg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);
        initView(rootView);
        LogUtil.l("创建了");
        initData();
        //默认显示云消息
        changeFragment(true);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Adds both children to fl_container in one transaction; until changeFragment hides one, both
     * would be visible together.
     */
    private void initData() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (!cloudMsgFrag.isAdded()) {
            fragmentTransaction.add(R.id.fl_container, cloudMsgFrag);
        }
        if (!keyboardFrag.isAdded()) {
            fragmentTransaction.add(R.id.fl_container, keyboardFrag);
        }
        fragmentTransaction.commit();

        // Both children share one listener, so whichever child calls it drives the single clear
        // button.
        keyboardFrag.setOnClearMessageListener(onClearMessageListener);
        cloudMsgFrag.setOnClearMessageListener(onClearMessageListener);
    }

    private void initView(View rootView) {
        sbtnMsg = (SwitchButton) rootView.findViewById(R.id.sbtn_msg_local_cloud);
        sbtnMsg.setText(getString(R.string.vas_message_cloud), getString(R.string.vas_message_local));

        ivClearBtn = (ImageView) rootView.findViewById(R.id.clear);
        // checked true selects the cloud side, matching changeFragment's parameter; both the
        // visible child and the clear-button check follow the new state.
        sbtnMsg.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                changeFragment(checked);
                changeClearBtn(checked);
            }
        });

        ivClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the switch at click time, so clearing always targets the child that is
                // currently shown.
                String tag = "清空本地消息";
                if (sbtnMsg.isChcked()) {
                    cloudMsgFrag.onClearAllMsg();
                    tag = "清空云消息";
                } else {
                    keyboardFrag.onClearAllMsg();
                }
                LogUtil.l(tag);
            }
        });

    }

    /**
     * Calls checkEntryData on the newly selected child only; the hidden child is not asked.
     */
    private void changeClearBtn(boolean checked) {
        if (checked) {
            cloudMsgFrag.checkEntryData();
        } else {
            keyboardFrag.checkEntryData();
        }
    }

    /**
     * 切换云消息和本地消息 fragment
     *
     * @param checked true 显示云消息，false 显示本地消息
     */
    public void changeFragment(boolean checked) {
        // Both fragments stay added; only visibility changes, so each keeps its state across
        // switches.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (checked) {
            ft.hide(keyboardFrag).show(cloudMsgFrag);
        } else {
            ft.hide(cloudMsgFrag).show(keyboardFrag);
        }
        ft.commit();
    }


    /**
     * The visibility checks skip setVisibility when the button is already in the wanted state;
     * GONE also removes its layout space.
     */
    private OnClearMessageListener onClearMessageListener = new OnClearMessageListener() {
        @Override
        public void onShowClearBtn() {
            if (ivClearBtn.getVisibility() != View.VISIBLE) {
                ivClearBtn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideClearBtn() {
            if (ivClearBtn.getVisibility() != View.GONE) {
                ivClearBtn.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // 显示本界面时，重新设置为false
        VasSPUtils.getInstance().saveReceiveAlarmState(false);
    }
}
