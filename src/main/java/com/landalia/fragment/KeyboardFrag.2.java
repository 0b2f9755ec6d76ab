package com.landalia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.landalia.activity.MainActivity;
import com.landalia.adapter.AlarmRecordAdapter;
import com.landalia.data.AlarmRecord;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.DropDownItemBean;
import com.landalia.fragment.base.BaseHomePageFragment;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.bean.http.IotEventInfo;
import com.landalia.iotvideo.presenter.KeyboardPresenter;
import com.landalia.utils.DateUtils;
import com.landalia.utils.NavigationUtils;
import com.landalia.utils.SaveImageToLocalUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.base.DeviceCommander;
import sdk.device.base.cloud.CloudEventApi;
import app.netconfig.ActionTrackUtil;
import sdk.device.base.util.StatusBarHelper;
import sdk.media.download.VideoDownloader;
import sdk.media.download.listener.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SensorsDataFragmentTitle(title = "智能守护")
public class KeyboardFrag extends BaseHomePageFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, KeyboardPresenter.IotEventView {

	public ImageView img_select_all, clear;

	public List<AlarmRecord> allMsglist = new ArrayList<AlarmRecord>();
	public List<IotEventInfo.Info.AlarmInfo> iotCloudList = new ArrayList<IotEventInfo.Info.AlarmInfo>();

	public AlarmRecordAdapter adapter;


	public NormalDialog loadDialog;
	public boolean selectAll = false;
	public TextView title;

	public boolean isCancle;
	public Context mContext;
	public boolean isCloseVoice = false;

	public FrameLayout back_rl;


	public List<Integer> alarmTypes = new ArrayList<Integer>();
	public List<String> list = new ArrayList<String>();

	public KeyboardPresenter presenter;


	public LinearLayout msgTypeView;



	public MainActivity activity;
	public ImageView iv_iot_set;
	public PLVideoView plVideoView;
	public ImageView voice_iv;
	public ListView list_record;
	public RelativeLayout layout_title;
	public RelativeLayout showll;
	public LinearLayout ll_bottom;
	public View select_tab;
	public ImageView scaleIv;
	public boolean reset;
	public int screenOrientation;
	public int downLoadVideoStatus;
	public String playUrlPath;
	public ImageView play_iv;
	public AlarmRecord currentRecord;
	public RelativeLayout local_tip_rl;
	public boolean supportVasFlag;
	public LinearLayout deviceNameView;
	public boolean isHaveLoadDate;


	/**
	 * Adds the dropdown item for the given alarm type index, selected when no type is chosen or the type matches
	 */
	private void addItem(int typeIndex, Object selectedType, int count, List<DropDownItemBean> items) {
		DropDownItemBean bean = new DropDownItemBean();
		bean.setTDevice(true);
		boolean selected;
		switch (typeIndex) {
			case 0:
				// Each branch maps a dropdown position to the alarm type it stores with setType.
				// The item is selected either when no type is chosen yet (null) or when the chosen
				// type equals that item's type. A non-Integer selectedType throws
				// ClassCastException.
				selected = selectedType == null || (Integer) selectedType == 2;
				bean.setItemName(getItemName(getString(2131820679), count));
				bean.setSelected(selected);
				bean.setType(2);
				items.add(bean);
				break;
			case 1:
				selected = selectedType == null || (Integer) selectedType == 63;
				bean.setItemName(getItemName(getString(2131820691), count));
				bean.setSelected(selected);
				bean.setType(63);
				items.add(bean);
				break;
			case 2:
				selected = selectedType == null || (Integer) selectedType == 100;
				bean.setItemName(getItemName(getString(2131820688), count));
				bean.setSelected(selected);
				bean.setType(100);
				items.add(bean);
				break;
			case 3:
				selected = selectedType == null || (Integer) selectedType == 101;
				bean.setItemName(getItemName(getString(2131820683), count));
				bean.setSelected(selected);
				bean.setType(101);
				items.add(bean);
				break;
			case 16:
				selected = selectedType == null || (Integer) selectedType == 45;
				bean.setItemName(getItemName(getString(2131820676), count));
				bean.setSelected(selected);
				bean.setType(45);
				items.add(bean);
				break;
			case 17:
				selected = selectedType == null || (Integer) selectedType == 54;
				bean.setItemName(getItemName(getString(2131820690), count));
				bean.setSelected(selected);
				bean.setType(54);
				items.add(bean);
				break;
			case 18:
				selected = selectedType == null || (Integer) selectedType == 102;
				bean.setItemName(getItemName(getString(2131820675), count));
				bean.setSelected(selected);
				bean.setType(102);
				items.add(bean);
				break;
			case 19:
				selected = selectedType == null || (Integer) selectedType == 3;
				bean.setItemName(getItemName(getString(2131820892), count));
				bean.setSelected(selected);
				bean.setType(3);
				items.add(bean);
				break;
			// Positions 4 to 15 and any other index add nothing, so the item list can be shorter
			// than the number of calls.
			default:
				break;
		}
	}

	private void addNoVideoView() {
		showll.removeAllViews();
		TextView view = new TextView(mContext);
		view.setGravity(Gravity.CENTER);
		view.setText(getResources().getString(2131821998));
		view.setTextColor(Color.parseColor("#333333"));
		view.setTextSize(14.0F);
		view.setBackgroundColor(Color.parseColor("#EEEEEE"));
		showll.addView(view);
		// The params cast relies on showll being a RelativeLayout, which assigns
		// RelativeLayout.LayoutParams in addView. The size is copied from showll's current width
		// and height, so it is 0 if showll has not been laid out yet.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = showll.getWidth();
		layoutParams.height = showll.getHeight();
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Replaces the item of the same alarm type if present, otherwise appends it
	 */
	private void addTAlarmTypeItem(int type, List<DropDownItemBean> items, DropDownItemBean bean) {
		if (isHaveAlarmType(type, items)) {
			items.set(getAlarmTypePos(type, items), bean);
		} else {
			items.add(bean);
		}
	}

	private void bgAlpha(float f) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = f;
		// FLAG_DIM_BEHIND is added but never cleared here, so a later call with alpha 1 still
		// leaves the flag set.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getActivity().getWindow().setAttributes(lp);
	}


	private void cancelSelect() {
		if (adapter != null) {
			adapter.showChooseView(false);
			adapter.showSelectAll(false);
		}
		String devicesId = (String) deviceNameView.getTag();
		// The IoT settings icon is only restored when the tag holds a non-empty IoT device id;
		// otherwise its visibility is left unchanged.
		if (!TextUtils.isEmpty(devicesId) && Utils.isIoTDevice(devicesId)) {
			iv_iot_set.setVisibility(View.VISIBLE);
		}
		clear.setImageResource(R.drawable.titlebar_back);
		clear.setVisibility(View.INVISIBLE);
		select_tab.setVisibility(View.VISIBLE);
		showll.setVisibility(View.VISIBLE);
		// The tab bar broadcast is only sent in portrait, because landscape keeps it hidden.
		if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			mContext.sendBroadcast(new Intent("com.quareza.SHOW_TAB_COMPONENT"));
		}
		isCancle = false;
		ll_bottom.setVisibility(View.GONE);
		selectAll = false;
		img_select_all.setImageResource(R.drawable.alarmbox_ico_select_n);
		if (play_iv != null && currentRecord != null) {
			play_iv.setVisibility(View.GONE);
		}
		if (adapter != null) {
			adapter.updateHeader(currentRecord);
			adapter.updateData();
		}
	}



	/**
	 * 取消全选并退出选择状态
	 */
	private void cancelSelectAll() {
		clear.setImageResource(R.drawable.titlebar_back);
		clear.setVisibility(View.INVISIBLE);
		if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			mContext.sendBroadcast(new Intent("com.quareza.SHOW_TAB_COMPONENT"));
		}
		isCancle = false;
		ll_bottom.setVisibility(View.GONE);
		if (adapter != null) {
			adapter.showChooseView(false);
		}
		selectAll = false;
		img_select_all.setImageResource(R.drawable.alarmbox_ico_select_n);
		if (adapter != null) {
			adapter.showChooseView(false);
			adapter.showSelectAll(false);
		}
	}

	//Close the sound
	private void closeVoice() {
		ActionTrackUtil.track(mContext, "off_sound_cloud_list", "OFF_SOUND_CLOUD_LIST");
		LogUtils.d("KeyboardFrag", "关闭声音");
		isCloseVoice = true;
		if (voice_iv != null) {
			voice_iv.setImageResource(R.drawable.single_monitor_ico_silent_h);
		}
		if (plVideoView != null) {
			plVideoView.setVolume(0, 0);
		}
		// The "playback_voice" preference set to true means muted, which keeps the choice for
		// later playback.
		SharedPreferencesManager.getInstance().putSystemSet(mContext, "playback_voice", true);
	}

	public static String generateTime(long time) {
		// Milliseconds are truncated to whole seconds. Hours are shown only when non-zero, e.g.
		// 3725000 ms gives "01:02:05" and 65000 ms gives "01:05". Hours are not wrapped at 24, and
		// the int cast limits the input to about 24 days.
		int totalSeconds = (int) (time / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString()
				: String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
	}

	private void downloadVideo(ImageView imagePlay, Contact contact) throws NoSuchFieldException {
		LogUtils.d("KeyboardFrag", "开始下载视频");
		String path_save = AppConfig.Relese.LOCALVIDEO_PATH + File.separator + NpcCommon.mThreeNum + File.separator + contact.contactId;
		String path = Utils.getVideoRecodeName(NpcCommon.mThreeNum, contact);
		// Every "mp4" substring in the generated name is replaced, not only the extension, and the
		// download is saved as a .ts file at that path.
		String finalFilePath = path.replace("mp4", "ts");
		// The downloader is keyed by the current time in whole seconds, so two downloads started
		// within the same second get the same key.
		VideoDownloader downloader = new VideoDownloader("" + System.currentTimeMillis() / 1000);
		downloader.setSavePath(finalFilePath);
		Log.d("KeyboardFrag", "downLoadUrl = " + playUrlPath);
		downloader.download(playUrlPath, new DownloadListener() {
			@Override
			public void onStart() {
				// downLoadVideoStatus goes 0 when started, 1 while downloading, 2 on error and 3
				// on success; reset is set once the download begins.
				reset = true;
				downLoadVideoStatus = 0;
			}

			@Override
			public void onDownloading(long progress, int speed_KB, int percent) {
				downLoadVideoStatus = 1;

			}

			@Override
			public void onSuccess() {
				downLoadVideoStatus = 3;
				Log.d("KeyboardFrag", "视频下载完成 存储路径：" + finalFilePath);
				// The toast reports the directory path_save, while the file itself is written to
				// finalFilePath.
				Toast.makeText(mContext, getResources().getString(R.string.play_record_video_tost_success) + path_save, Toast.LENGTH_LONG).show();
				Utils.saveImgToGallery(finalFilePath);
			}

			@Override
			public void onError(Throwable errorNo) {
				downLoadVideoStatus = 2;
			}

			@Override
			public void onProgress(long totalSize) {

			}
		});
	}


	private void deleteCloudEventList(String devicesId, String eventIds, String cloudDate) {
		CloudEventApi.getInstance().deleteEvents(devicesId, eventIds, new SubscriberListener<HttpResult>() {
			@Override
			public void onError(String msg, Throwable e) {
				T.showShort(mContext, R.string.net_exception_tip);
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
			}

			@Override
			public void onStart() {
				// The loading dialog is created lazily and reused; it is only shown if not already
				// visible, so overlapping requests never stack dialogs.
				if (loadDialog == null) {
					loadDialog = new NormalDialog(mContext);
				}
				loadDialog.setCanceledOnTouchOutside(false);
				if (!loadDialog.isShowing()) {
					loadDialog.showLoadingDialog2();
				}
			}

			@Override
			public void onNext(HttpResult httpResult) {
				LogUtils.d("KeyboardFrag", "deleteCloudEventList:" + httpResult);
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				String error_code = httpResult.getError_code();
				// Any error code other than "0", including a null code, which makes the string
				// switch throw, counts as a failed delete.
				switch (error_code) {
					case "0":
						break;
					default:
						T.showLong(mContext, R.string.delete_fail);
						break;
				}
				//重新获取列表
				showCloudImages(devicesId, cloudDate, 4);
			}
		});
	}

	private void deleteCloudEvents(List<AlarmRecord> list) {
		// The device id and the cloud date used for the follow-up reload both come from the first
		// record only, so every record in the list is assumed to share one device and one day.
		String devicesId = list.get(0).deviceId;
		String cloudDate = DateUtils.getDateByCurrentTime(Long.parseLong(list.get(0).alarmTime));
		String alarmIdList = "";
		// Builds a comma-separated id string with no trailing comma, e.g. ids 5, 8, 9 give
		// "5,8,9". An empty list throws on list.get(0), so callers must pass at least one record.
		if (list.size() <= 1) {
			alarmIdList += (list.get(0).id + "");
		} else {
			for (int i = 0; i < list.size() - 1; i++) {
				// Only the first n-1 ids are also appended to the field list; the last id is
				// joined without a trailing comma and never stored there.
				this.list.add(list.get(i).id + "");
				alarmIdList += (list.get(i).id + ",");
			}
			alarmIdList += (list.get(list.size() - 1).id + "");
		}
		deleteCloudEventList(devicesId, alarmIdList, cloudDate);
	}

	private void deleteIotEvent(String deviceId, List<String> eventIds) {
		if (loadDialog == null) {
			loadDialog = new NormalDialog(mContext);
		}
		loadDialog.setCanceledOnTouchOutside(false);
		if (!loadDialog.isShowing()) {
			loadDialog.showLoadingDialog2();
		}
		presenter.deleteEvent(deviceId, eventIds);
	}

	private boolean deviceIsInList(String deviceId) {
		int size = FList.getInstance().size();
		// Device ids are compared with equals on each contactId, so a null contactId throws. An
		// empty list returns false.
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				if (FList.getInstance().get(i).contactId.equals(deviceId)) {
					return true;
				}
			}
		}
		return false;
	}

	private void dismissLoadingDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	private void downLoadImage(boolean showResult) {
		String devicesId = (String) deviceNameView.getTag();
		Contact contact = FList.getInstance().isContact(devicesId);
		String screenShotPath = Utils.getScreenShotPath(contact, 0);
		// Nothing happens when the device is not in the contact list. The screenshot path is built
		// before the null check, so getScreenShotPath must accept a null contact.
		if (contact != null) {
			try {
				new SaveImageToLocalUtils().downLoadIv(mContext, currentRecord.alarmPictruePath, screenShotPath,
						new KeyboardFragImageSaveCallback(this, showResult, screenShotPath));
			} catch (Exception e) {
				e.printStackTrace();
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
			}
		}
	}

	private void freshListData() {
		if (allMsglist.size() > 0) {
			// If filtering finds nothing while records exist, the type selection is reset and the
			// filter runs once more with the defaults.
			if (!filterListData()) {
				initSelectView();
				filterListData();
			}
		} else {
			filterListData();
		}
	}

	/**
	 * The layout views are rebuilt first, because the visibility changes below act on views that
	 * initOrientatonView may replace.
	 */
	private void changeUIByOrientation() {
		initOrientatonView(screenOrientation);
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			NavigationUtils.setNavigationBarVisible(activity, false);
			StatusBarHelper.setFullScreen(activity);
			LogUtils.d("KeyboardFrag", "手机屏幕是竖屏");
			if (layout_title != null) {
				layout_title.setVisibility(View.VISIBLE);
			}
			if (select_tab != null) {
				select_tab.setVisibility(View.VISIBLE);
			}
			showBuyCloudEventTip();
			if (list_record != null) {
				list_record.setVisibility(View.VISIBLE);
			}
			if (scaleIv != null) {
				scaleIv.setImageResource(R.drawable.scale_screen);
			}
			// Portrait shows the tab bar and hides back_rl; landscape hides the title, tabs, list
			// and local tip, leaving only the video.
			mContext.sendBroadcast(new Intent("com.quareza.SHOW_TAB_COMPONENT"));
			if (back_rl != null) {
				back_rl.setVisibility(View.GONE);
			}

		} else {

			NavigationUtils.setNavigationBarVisible(activity, true);
			LogUtils.d("KeyboardFrag", "手机屏幕是横屏");
			if (layout_title != null) {
				layout_title.setVisibility(View.GONE);
			}
			if (select_tab != null) {
				select_tab.setVisibility(View.GONE);
			}
			if (local_tip_rl != null) {
				local_tip_rl.setVisibility(View.GONE);
			}
			if (list_record != null) {
				list_record.setVisibility(View.GONE);
			}

			if (scaleIv != null) {
				scaleIv.setImageResource(R.drawable.ico_windows);
			}
			mContext.sendBroadcast(new Intent("com.quareza.HIDE_TAB_COMPONENT"));


		}

		setShowViewDimen();
		setVideoRightFunc();
	}

	/**
	 * 根据设备类型和云事件状态加载事件列表或显示对应提示
	 */
	private void checkDeviceSupportCloudEvent(Contact contact, String deviceId, String date) {
		if (contact != null) {
			// The cached IoT events are cleared before any branch, so a device that shows a dialog
			// or an empty view never keeps another device's events.
			iotCloudList.clear();
			LogUtils.d("KeyboardFrag", "cloudEventStatus:" + contact.getCloudEventStatus() + ",监控状态：" + contact.canMonitor());
			showDeviceTopSelection(deviceId);
			if (Utils.isIoTDevice(contact)) {
				// An IoT device added with type 1 but without value-added service support gets the
				// guidance dialog instead of a list.
				if (!contact.isSupportVas && 1 == contact.getAddType()) {
					showBuildingDialog(0, "");
				} else {
					LogUtils.d("MsgTypeViewTag", "msgTypeView tag:" + msgTypeView.getTag());
					// Events are fetched only for a marked date or on first load, while the date
					// list is refreshed every time.
					if (isDateMarked(date) || !isHaveLoadDate) {
						showLoadingView();
						alarmTypes.clear();
						// msgTypeView's tag must hold an Integer alarm type; a non-Integer tag
						// throws ClassCastException.
						presenter.getIotEventList(contact.contactId, date, (Integer) msgTypeView.getTag(), null);
					}
					presenter.getEventDateList(contact.contactId);
				}
			} else if (contact.canMonitor() && contact.getAddType() != 0) {
				// Cloud event status 2 loads lists, 1 prompts a firmware update for add type 1,
				// and 0 and 3 show the empty or guidance view.
				if (contact.getCloudEventStatus() == 2) {
					if (contact.isSupportVas && 1 == contact.getAddType() || 1 != contact.getAddType()
							|| contact.isSupport4G()) {
						if (FList.getInstance().isContactWithConfig(contact.getRealContactID()) != null) {
							int uploadImageCloud = FList.getInstance().isContactWithConfig(contact.getRealContactID())
									.getUploadImageCloud();
							LogUtils.d("KeyboardFrag", "缓存数据不为空，开启图片上云状态：" + uploadImageCloud);
							// Upload-image-cloud 0 means off, 1 means on, and -1 means unknown,
							// which asks the device for its settings without loading a list.
							if (uploadImageCloud == 0) {
								if (contact.getAddType() != 1) {
									getCloudListData(deviceId, date, 2);
								} else {
									showUploadImageCloudDialog(contact, deviceId, date);
								}
								hideRefresh();
							} else if (uploadImageCloud == 1) {
								getCloudListData(deviceId, date, 0);
							} else if (uploadImageCloud == -1) {
								DeviceCommander.getInstance().getBaseSettings(contact.getRealContactID(),
										contact.contactPassword, contact.getDeviceIp());
							}
						} else {
							// With no cached config the device is asked for its settings and a
							// list is still loaded in mode 1 straight away.
							DeviceCommander.getInstance().getBaseSettings(contact.getRealContactID(),
									contact.contactPassword, contact.getDeviceIp());
							getCloudListData(deviceId, date, 1);
							LogUtils.d("KeyboardFrag", "没有调用过缓存缓存获取基础设置项接口");
						}
					} else if (1 == contact.getAddType()) {
						showBuildingDialog(0, "");
					}
				} else if (contact.getCloudEventStatus() == 1) {
					if (contact.getAddType() == 1) {
						if (contact.isSupportVas) {
							showUpdateFirewareDialog(contact, date);
							hideRefresh();
						} else {
							showBuildingDialog(13, contact.contactId);
						}
					} else {
						showNoImagesView();
					}
				} else if (contact.getCloudEventStatus() == 0) {
					// The ADD_CONTACT_SUCCESS broadcast goes out at most once per fragment
					// instance, guarded by supportVasFlag.
					if (!supportVasFlag) {
						Intent intent = new Intent();
						intent.setAction("com.quareza.ADD_CONTACT_SUCCESS");
						mContext.sendBroadcast(intent);
						supportVasFlag = true;
					}
					hideRefresh();
					if (1 == contact.getAddType()) {
						showBuildingDialog(0, contact.contactId);
					} else {
						showNoImagesView();
					}
				} else if (contact.getCloudEventStatus() == 3) {
					if (!supportVasFlag) {
						Intent intent = new Intent();
						intent.setAction("com.quareza.ADD_CONTACT_SUCCESS");
						mContext.sendBroadcast(intent);
						supportVasFlag = true;
					}
					hideRefresh();
					if (1 == contact.getAddType()) {
						showBuildingDialog(0, contact.contactId);
					} else {
						showNoImagesView();
					}
				}
			} else {
				hideRefresh();
				if (!contact.isSupportVas && 1 == contact.getAddType()) {
					showBuildingDialog(0, "");
				} else {
					showNoImagesView();
				}
			}
		}
	}

}
