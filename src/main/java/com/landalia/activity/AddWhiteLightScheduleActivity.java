/*
 * Screen for adding or editing one entry in a schedule list passed in through the launching
 * intent, where each entry holds an hour, a minute and either a light on/off state or a guard
 * mode. initView loads the entry at index "flag" when editing, fills the hour and minute pickers
 * and two choice lists, and writes every selection into fields. onClick checks those fields for a
 * clashing time with isRepect and updates the list. For white-light plans the list goes straight
 * back to the caller. Guard plans are sent to the device as a byte command, and mReceiver finishes
 * the screen when the device replies.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.adapter.BellChoiceAdapter;
import com.landalia.data.Contact;
import com.landalia.entity.GuardPlanScheduleInfo;
import com.landalia.entity.WhiteLightScheduleInfo;
import com.landalia.utils.T;
import com.landalia.widget.PickView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sdk.device.core.DeviceCommander;
import sdk.device.core.command.CommandCode;
import sdk.device.core.command.CommandPrefix;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks for the save and back buttons itself; list rows and pickers use their own
 * listeners.
 */
public class AddWhiteLightScheduleActivity extends BaseActivity implements
		View.OnClickListener {
	public Button save;
	public ImageView back_btn;
	public TextView tv_title;
	/**
	 * Current picker selection, updated on every picker change and compared against existing
	 * entries by isRepect.
	 */
	public byte currentHour = 0;
	public byte currentMin = 0;
	/**
	 * 1 means the open row is chosen and 0 the close row, matching the row-click mapping below.
	 */
	public byte lightState = 1;
	/**
	 * 1 for the alarm row and 2 for the no-alarm row.
	 */
	public byte modeState = 1;
	public PickView pickview_hour, pickview_minute;
	public ListView list_open_or_close;
	public ListView list_mode;
	public BellChoiceAdapter whiteLightAdapter;
	public BellChoiceAdapter modeAdapter;
	public HashMap map = null;
	public ArrayList arrays;
	/**
	 * Index into arrays of the entry being edited; -1 means a new entry is being added.
	 */
	public int flag = -1;
	public LinearLayout ll_white_light;
	public LinearLayout ll_guard_plan;
	/**
	 * Chooses which list section is shown and which element class arrays is cast to.
	 */
	public int type = TYPEWHITELIGHTPLAN;
	public Context mContext;
	public static final int TYPEWHITELIGHTPLAN = 1;
	public static final int TYPEGUARDPLAN = 2;
	public boolean isRegFilter = false;
	public Contact contact;
	public RelativeLayout net_type_bar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_white_light_plan_schedule);
		flag = getIntent().getIntExtra("flag", -1);
		type = getIntent().getIntExtra("type", TYPEWHITELIGHTPLAN);
		contact = (Contact) getIntent().getSerializableExtra("contact");
		if (type == TYPEGUARDPLAN) {
			arrays = (ArrayList) getIntent().getSerializableExtra("arrays");
		} else {
			arrays = (ArrayList) getIntent().getSerializableExtra("arrays");
		}

		initView();

		// Must be set before regFilter, which registers the receiver through mContext.
		mContext = this;
		regFilter();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag prevents unregistering a receiver that was never registered or is already
		// unregistered.
		if (isRegFilter) {
			isRegFilter = false;
			unregisterReceiver(mReceiver);
		}
		// Stops the loading dialog's timeout and closes the dialog so neither runs on after the
		// activity is gone.
		if (dialog != null) {
			dialog.cancelTimeOut();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	private void initView() {
		save = (Button) findViewById(R.id.btn_save);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		tv_title = (TextView) findViewById(R.id.tv_title);
		net_type_bar = (RelativeLayout) findViewById(R.id.net_type_bar);
		save.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		// When editing, start the pickers and lists on the stored values instead of 00:00 with
		// defaults.
		if (flag != -1) {
			if (type == TYPEWHITELIGHTPLAN) {
				tv_title.setText(R.string.whitelight_plan);

				WhiteLightScheduleInfo whiteLightScheduleInfo = (WhiteLightScheduleInfo) arrays
						.get(flag);
				currentMin = whiteLightScheduleInfo.getMin();
				currentHour = whiteLightScheduleInfo.getHour();
				lightState = whiteLightScheduleInfo.getScheduleON();
			} else if (type == TYPEGUARDPLAN) {
				tv_title.setText(R.string.guard_plan);
				GuardPlanScheduleInfo guardPlanScheduleInfo = (GuardPlanScheduleInfo) arrays
						.get(flag);
				currentMin = guardPlanScheduleInfo.getMin();
				currentHour = guardPlanScheduleInfo.getHour();
				modeState = guardPlanScheduleInfo.getGuardPlanMode();
			}

		}
		if (type == TYPEGUARDPLAN) {// 防护计划时，显示保存为刷新
			tv_title.setText(R.string.guard_plan);
			save.setText(R.string.refresh);
		}

		pickview_hour = (PickView) findViewById(R.id.hour_picker);
		pickview_minute = (PickView) findViewById(R.id.minute_picker);
		List<String> hourList = new ArrayList<String>();
		List<String> minuteList = new ArrayList<String>();

		// Labels are zero-padded, so index i holds the label for value i; e.g. index 7 is "07".
		// Byte.parseByte("07") gives back 7, and setSelected can use the value as the index.
		for (int i = 0; i < 24; i++) {
			hourList.add((i < 10 ? "0" : "") + String.valueOf(i));
		}
		for (int i = 0; i < 60; i++) {
			minuteList.add((i < 10 ? "0" : "") + String.valueOf(i));
		}
		pickview_hour.setData(hourList);
		pickview_hour.setSelected(currentHour);
		pickview_minute.setData(minuteList);
		pickview_minute.setSelected(currentMin);
		pickview_minute.setOnSelectListener(new PickView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				currentMin = Byte.parseByte(text);
			}
		});
		pickview_hour.setOnSelectListener(new PickView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				currentHour = Byte.parseByte(text);

			}
		});
		list_open_or_close = (ListView) findViewById(R.id.list_white_lighte);
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		map = new HashMap<String, String>();
		map.put("bellName", getResources().getString(R.string.open));
		map.put("bellId", "0");
		list.add(map);
		map = new HashMap<String, String>();
		map.put("bellName", getResources().getString(R.string.close));
		map.put("bellId", "1");
		list.add(map);
		whiteLightAdapter = new BellChoiceAdapter(this, list, 1);

		// Row 0 is "open"; lightState 1 selects it, and any other value selects row 1.
		whiteLightAdapter.setCheckedId(lightState == 1 ? 0 : 1);

		list_open_or_close.setAdapter(whiteLightAdapter);
		list_open_or_close.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LogUtils.d("arg2:" + position);
				whiteLightAdapter.setCheckedId(position);
				whiteLightAdapter.notifyDataSetChanged();
				if (position == 0) {
					lightState = 1;
				} else {
					lightState = 0;
				}
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
		list_open_or_close.addFooterView(new View(this));
		list_mode = (ListView) findViewById(R.id.list_mode);
		ArrayList<HashMap<String, String>> modeList = new ArrayList<HashMap<String, String>>();
		map = new HashMap<String, String>();
		map.put("bellName", getResources().getString(R.string.alarm));
		map.put("bellId", "0");
		modeList.add(map);
		map = new HashMap<String, String>();
		map.put("bellName", getResources().getString(R.string.no_alarm));
		map.put("bellId", "1");
		modeList.add(map);
		modeAdapter = new BellChoiceAdapter(this, modeList, 1);

		// Only mode 2 selects the second row; any other mode falls back to row 0.
		modeAdapter.setCheckedId(modeState == 2 ? 1 : 0);

		list_mode.setAdapter(modeAdapter);
		list_mode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LogUtils.d("arg2:" + position);
				modeAdapter.setCheckedId(position);
				modeAdapter.notifyDataSetChanged();
				// Row 1 maps to mode 2 and row 0 to mode 1, the inverse of the preselection above.
				modeState = (byte) (position == 1 ? 2 : 1);
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
		list_mode.addFooterView(new View(this));
		ll_guard_plan = (LinearLayout) findViewById(R.id.ll_guard_plan);
		ll_white_light = (LinearLayout) findViewById(R.id.ll_white_light);

		if (type == TYPEWHITELIGHTPLAN) {
			ll_white_light.setVisibility(View.VISIBLE);
			ll_guard_plan.setVisibility(View.GONE);
			// The network bar is hidden only for white-light plans; guard plans keep it in its
			// layout state.
			net_type_bar.setVisibility(View.GONE);
		} else if (type == TYPEGUARDPLAN) {
			ll_white_light.setVisibility(View.GONE);
			ll_guard_plan.setVisibility(View.VISIBLE);
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			if (type == TYPEWHITELIGHTPLAN) {
				if (flag != -1) {
					WhiteLightScheduleInfo whiteLightScheduleInfo1 = (WhiteLightScheduleInfo) arrays
							.get(flag);
					// isRepect sets sameIndex to the first entry with the same time. The edit is
					// rejected if that entry is a different one, or if it is this entry with an
					// unchanged state. Example: editing index 2 at 08:30 "on" and switching to
					// "off" gives sameIndex 2 == flag with a changed state, so saving goes ahead.
					if (isRepect()
							&& (sameIndex != flag || lightState == whiteLightScheduleInfo1
									.getScheduleON())) {
						T.showShort(mContext,
								getString(R.string.schedule_exist));
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					}
					// Mutates the entry inside arrays in place, so the list returned below carries
					// the change.
					whiteLightScheduleInfo1.setHour(currentHour);
					whiteLightScheduleInfo1.setMin(currentMin);
					whiteLightScheduleInfo1.setScheduleON(lightState);
				} else {
					// A new entry is appended only if no existing entry has the same hour and
					// minute.
					WhiteLightScheduleInfo whiteLightScheduleInfo1 = new WhiteLightScheduleInfo(
							currentHour, currentMin, lightState,
							(byte) 1,
							(byte) 0);
					if (isRepect()) {
						T.showShort(mContext,
								getString(R.string.schedule_exist));
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					}
					if (arrays == null) {
						arrays = new ArrayList<WhiteLightScheduleInfo>();
					}
					arrays.add(whiteLightScheduleInfo1);
				}
				// The launching intent is reused as the result, carrying the updated list under
				// result code 2.
				Intent data = getIntent();
				data.putExtra("arrays", arrays);
				setResult(2, data);
				finish();
			} else if (type == TYPEGUARDPLAN) {

				if (flag != -1) {
					GuardPlanScheduleInfo guardPlanScheduleInfo1 = (GuardPlanScheduleInfo) arrays
							.get(flag);
					if (isRepect()
							&& (sameIndex != flag || modeState == guardPlanScheduleInfo1
									.getGuardPlanMode())) {
						T.showShort(mContext,
								getString(R.string.schedule_exist));
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					}
					guardPlanScheduleInfo1.setHour(currentHour);
					guardPlanScheduleInfo1.setMin(currentMin);
					guardPlanScheduleInfo1.setGuardPlanMode(modeState);
				} else {
					GuardPlanScheduleInfo guardPlanScheduleInfo1 = new GuardPlanScheduleInfo(
							currentHour, currentMin,
							(byte) 1, modeState);
					if (isRepect()) {
						T.showShort(mContext,
								getString(R.string.schedule_exist));
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					}
					if (arrays == null) {
						arrays = new ArrayList<GuardPlanScheduleInfo>();
					}
					arrays.add(guardPlanScheduleInfo1);
				}
				// Sending needs the device contact; without one the screen reports failure with
				// result code 4 and flag 0 and sends nothing.
				if (contact != null) {
					notifyDeviceChange(arrays);
				} else {
					T.showShort(mContext,
							getResources().getString(R.string.get_fail));
					Intent intent = getIntent();
					intent.putExtra("flag", 0);
					setResult(4, intent);
					finish();
				}
			}

			break;
		case R.id.back_btn:
			finish();
			break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Written only when isRepect finds a match, so after a false return it still holds the
	 * previous match or -1.
	 */
	public int sameIndex = -1;

	/**
	 * Linear scan that compares hour and minute only and stops at the first match; a null list has
	 * no clashes.
	 */
	private boolean isRepect() {
		if (arrays == null) {
			return false;
		}
		for (int i = 0; i < arrays.size(); i++) {
			if (type == TYPEWHITELIGHTPLAN) {
				WhiteLightScheduleInfo scheduleInfo = (WhiteLightScheduleInfo) arrays
						.get(i);
				if (scheduleInfo.getHour() == currentHour
						&& scheduleInfo.getMin() == currentMin) {
					sameIndex = i;
					return true;
				}
			} else if (type == TYPEGUARDPLAN) {
				GuardPlanScheduleInfo scheduleInfo = (GuardPlanScheduleInfo) arrays
						.get(i);
				if (scheduleInfo.getHour() == currentHour
						&& scheduleInfo.getMin() == currentMin) {
					sameIndex = i;
					return true;
				}
			}
		}
		return false;
	}

	public BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The device's reply bytes for the guard plan are handed to parseDate, which may
			// finish the activity.
			if (intent.getAction().equals("com.quareza.RET_GUARD_PLAN")) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				byte[] data = intent.getByteArrayExtra("data");
				parseDate(data);
			} else if ("com.quareza.ACK_RET_SET_GUARD_PLAN".equals(intent
					.getAction())) {
				// An acknowledgement counts only if it names this screen's device; a result of
				// 9998 shows a failure toast, and any other value only closes the dialog.
				String contactId = intent.getStringExtra("deviceId");
				int type = intent.getIntExtra("result", -1);
				if (contactId.equals(contact.getContactId())) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					if (type == 9998) {
						T.showShort(context, R.string.notification_fail);
					}
				}
			}
		}
	};
	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quareza.RET_GUARD_PLAN");
		filter.addAction("com.quareza.ACK_RET_SET_GUARD_PLAN");
		mContext.registerReceiver(mReceiver, filter);
		isRegFilter = true;
	}
	/**
	 * Needs at least 5 bytes; byte 2 is the status. 0 returns the updated list with flag 1, 0xfe
	 * returns flag 0, both under result code 4, and 1 does nothing.
	 */
	private void parseDate(byte[] data) {
		if (data == null || data.length < 5) {
			return;
		}
		switch (data[2]) {
		case 0:
			T.showShort(mContext, getResources().getString(R.string.set_success));
			Intent intent = getIntent();
			intent.putExtra("arrays", arrays);
			intent.putExtra("flag", 1);
			setResult(4, intent);
			finish();
			break;
		case 1:
			break;
		case (byte) 0xfe:
			T.showShort(mContext, getResources().getString(R.string.get_fail));
			intent = getIntent();
			intent.putExtra("flag", 0);
			setResult(4, intent);
			finish();
			break;
		}
	}

	private void notifyDeviceChange(ArrayList<GuardPlanScheduleInfo> array) {
		// 49 bytes = a 7-byte header plus six 7-byte schedule slots. Bytes not written below stay
		// zero.
		byte[] data = new byte[49];
		data[0] = (byte) CommandPrefix.PREFIX;
		data[1] = CommandCode.GUARD_PLAN;
		// each schedule takes 7 bytes starting at offset 7
		for (int i = 0; i < array.size(); i++) {
			// Slot i starts at 7 + 7i; e.g. i = 1 puts the mode at 14, the enable byte at 18, the
			// hour at 19 and the minute at 20.
			data[7 + i * 7] = array.get(i).getGuardPlanMode();
			data[11 + i * 7] = array.get(i).getScheduleEN();
			data[12 + i * 7] = array.get(i).getHour();
			data[13 + i * 7] = array.get(i).getMin();
		}
		// The command goes out with the contact's ID, password and IP. The loading dialog then
		// waits up to 10000 ms for the reply that mReceiver handles.
		DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(),
				data, contact.getDeviceIp());
		showLoadingDialog();
		dialog.setTimeOut(10000);
	}

	@Override
	public int getActivityInfo_2() {
		return 109;
	}
}
