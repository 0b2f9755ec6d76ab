/*
 * Lists the email domain choices for binding an alarm email to a device and forwards the chosen
 * one to ModifyBoundEmailActivity. The device Contact and the AlarmEmailResult arrive as
 * serializable extras in onCreate, and initUI reads alarmEmailResult straight away. Both adapter
 * callbacks start the editor with request code 1. When it comes back with BOUND_SUCCESS and data,
 * the updated AlarmEmailResult replaces the field and finishActivity hands it back to the caller
 * with result code 2. The title-bar back button and the hardware back key take the same
 * finishActivity path, so the caller gets the current AlarmEmailResult on each of these exits.
 */
package com.landalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.adapter.ChooseEmailAdapter;
import com.landalia.data.Contact;
import com.landalia.entity.AlarmEmailResult;
import com.qq.e.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 绑定邮箱地址专用activity
 */
public class ChooseEmailTypeActivity extends BaseActivity
{
    public Context context;
    public RecyclerView list_email;
    public ImageView back_btn;
    public ChooseEmailAdapter adapter;

    public Contact contact;// 设备实例
    public AlarmEmailResult alarmEmailResult;// 接收传过来的邮箱参数
    public boolean isManualSet = false;// 点击跳转页面时手动设置的标志

    /**
     * Result code the editor activity must return, together with request code 1, for
     * onActivityResult to take its data.
     */
    public static final int BOUND_SUCCESS = 3;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_type);
        contact = (Contact) this.getIntent().getSerializableExtra("contact");
        alarmEmailResult = (AlarmEmailResult) this.getIntent().getSerializableExtra("alarmEmailResult");
        this.context = this;
        initUI();
    }

    public void initUI()
    {
        list_email = (RecyclerView) this.findViewById(R.id.list_email);
        back_btn = (ImageView) this.findViewById(R.id.back_btn);// 标题栏返回按钮

        adapter = new ChooseEmailAdapter(context);
        adapter.setisSupportManual(alarmEmailResult.isSupportManual());// 獲取到設備支持的類型

        list_email.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        list_email.setAdapter(adapter);

        back_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view)
            {
                finishActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        adapter.setonItemClickListener(new ChooseEmailAdapter.onItemClickListener()
        {
            @Override
            public void onChooseEmailClick(String emialflag, String email)
            {
                // This is a preset choice, so the chosen suffix is sent as emailEnd and no
                // isManualSet extra is added.
                isManualSet = false;
                Intent intent = new Intent(context, ModifyBoundEmailActivity.class);
                intent.putExtra("contact", contact);
                intent.putExtra("emailEnd", emialflag);
                intent.putExtra("alarmEmailResult", alarmEmailResult);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onOtherEmailClick()
            {
                isManualSet = true;
                Intent intent = new Intent(context, ModifyBoundEmailActivity.class);
                intent.putExtra("contact", contact);
                intent.putExtra("isManualSet", true);
                // Manual entry sends an empty suffix together with isManualSet true, so the editor
                // gets no preset domain.
                intent.putExtra("emailEnd", "");
                intent.putExtra("alarmEmailResult", alarmEmailResult);
                startActivityForResult(intent, 1);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 获取其他activity传过来的数据
        if (requestCode == 1 && resultCode == BOUND_SUCCESS && data != null)
        {
            // Replace the local copy so that finishActivity returns the updated binding instead of
            // the one received at start.
            alarmEmailResult = (AlarmEmailResult) data.getSerializableExtra("alarmEmailResult");
            finishActivity();
        }
    }

    // 关闭页面
    public void finishActivity()
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("alarmEmailResult", alarmEmailResult);
        intent.putExtras(bundle);
        // The caller sees result code 2 on each exit through this method, whether or not the
        // binding changed.
        setResult(2, intent);
        this.finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the ACTION_DOWN of the back key is consumed here; every other key event falls
        // through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getActivityInfo_2() {
        return 97;
    }
}
