/*
 * Lets a user add or replace one key/value entry in the config string kept in shared preferences
 * under "IOT_WEB_CONFIG". onAttach keeps the context, onCreate reads the screen title from the
 * navigation arguments, and onCreateView inflates the layout, binds the views in initView and then
 * sets the title and click handlers in initData. Saving parses the stored string into a map,
 * checks both inputs, merges the new pair, sets a boolean preference named after the key, and
 * writes the map back as "key,value" pairs joined by "&".
 */
package com.landalia.developer;

import com.quareza.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.fragment.BaseFragment;
import com.landalia.utils.ParseWebConfigUtil;
import com.landalia.utils.T;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.Map;

public class DeveloperWebConfigFragment extends BaseFragment {

    public static final String TAG = "DeveloperWebConfigFrag";
    /**
     * Set in onAttach and used by the save handler for preferences and toasts.
     */
    public Context mContext;
    public EditText keyEt, valueEt;
    public TextView saveTv;
    public TextView back_tv;
    public TextView titleTv;
    public String title;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without an arguments bundle, title stays null when it reaches the title view.
            title = DeveloperWebConfigFragmentArgs.fromBundle(args).getTitle();
            LogUtils.d(TAG, "title：" + title);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_register_config, container, false);
        // initView must run first because initData dereferences every view it binds.
        initView(rootView);
        initData();
        return rootView;
    }

    private void initData() {
        titleTv.setText(title);
        back_tv.setOnClickListener(view -> {
            Navigation.findNavController(view).navigateUp();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        saveTv.setOnClickListener(v -> {
            // The stored string is read again on every click, so entries saved earlier, including
            // by previous clicks, are kept in the rewritten value.
            Map<String, String> map = ParseWebConfigUtil.parseValue(SharedPreferencesManager.getInstance().getStringData(mContext, "IOT_WEB_CONFIG"));
            String key = keyEt.getText().toString();
            String value = valueEt.getText().toString();
            if (TextUtils.isEmpty(key)) {
                T.showLong(mContext, "请输入Session的Key值");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (TextUtils.isEmpty(value)) {
                T.showLong(mContext, "请输入Session的Value值");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A key that is already present gets its value overwritten, so it is written out only
            // once.
            map.put(key, value);
            SharedPreferencesManager.getInstance().putBooleanData(mContext, key, true);
            StringBuilder stringBuilder = new StringBuilder();
            // Entries come out in the iteration order of the map parseValue returns; for {a=1,
            // b=2} the builder ends as "a,1&b,2&".
            for (Map.Entry<String, String> entry : map.entrySet()) {
                stringBuilder.append(entry.getKey());
                stringBuilder.append(",");
                stringBuilder.append(entry.getValue());
                stringBuilder.append("&");
                LogUtils.d(TAG, "saveData：" + entry.getKey() + ": " + entry.getValue());
            }
            String dataString = stringBuilder.toString();
            // Drops the final "&", giving "a,1&b,2"; the map holds at least the pair just put, so
            // the string is never empty here and the substring cannot fail.
            String saveValue = dataString.substring(0, dataString.length() - 1);
            LogUtils.d(TAG, "saveValue：" + saveValue);
            SharedPreferencesManager.getInstance().putStringData(mContext, "IOT_WEB_CONFIG", saveValue);
            T.showLong(mContext, "数据保存成功, 可点击返回继续其他操作");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initView(View rootView) {
        keyEt = rootView.findViewById(R.id.et_key);
        valueEt = rootView.findViewById(R.id.et_value);
        saveTv = rootView.findViewById(R.id.save_tv);
        back_tv = rootView.findViewById(R.id.back_tv);
        titleTv = rootView.findViewById(R.id.tv_title);
    }
}
