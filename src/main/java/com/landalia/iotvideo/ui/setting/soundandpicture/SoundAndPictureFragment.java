/*
 * Shows and edits a device's picture flip, volume, video quality and anti-flicker frequency.
 * Arguments supply the contact and an AP-connection flag, and initData draws each control from the
 * cached writable properties. Each control change stores the requested value in a field, shows a
 * loading dialog and calls the presenter. When the matching callback reports 0, that value is
 * copied into the cached writable object and saved through DeviceInfoUtils; otherwise an error
 * toast is shown. In both cases the control is then redrawn from the cache, so a failed change
 * snaps back to the last confirmed value.
 */
package com.landalia.iotvideo.ui.setting.soundandpicture;

import com.quareza.R;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.iotvideo.base.IotBaseFragment;
import com.landalia.iotvideo.bean.ProReadOnly;
import com.landalia.iotvideo.bean.ProWritable;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.widget.AlertSeekBar;
import com.landalia.iotvideo.widget.SwitchButton;
import com.landalia.widget.ChooseRateDialog;
import com.landalia.widget.ProgressTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SoundAndPictureFragment extends IotBaseFragment<SoundAndPicturePresenter> {

    public static final String TAG = "SoundAndPictureFragment";
    public ImageView ivBack; //返回按钮
    public TextView tvTitle; //标题名称
    public Contact contact;  //联系人信息
    public SwitchButton svReverse; // 翻转开关
    /**
     * Requested flip state, 0 or 1, held until the write result arrives; only on success is it
     * copied into writable.
     */
    public int flip; //是否翻转
    public ProgressTextView tvVolume, tvVideo; // 音量和视频质量文本
    public AlertSeekBar volumeSeekBar, videoSeekBar; //音量与视频质量控件
    /**
     * Like flip, volume, visionQuality and antiFlick hold pending values that the matching result
     * callback commits.
     */
    public int volume; //音量
    public int visionQuality; //视频质量
    public RelativeLayout rlRate; //频率
    public TextView tvRate; //频率数
    public int antiFlick; //抗闪烁频率
    public TextView tvUltraLow, tvLow, tvMedium, tvHigh, tvUltimate;
    public ProReadOnly readOnly;
    /**
     * Cached device properties that every redraw reads; if the cache has none, initData stops
     * early and no control is drawn from it.
     */
    public ProWritable writable;

    /**
     * True when the device is reached over its AP connection; it is passed to every presenter
     * call, which then wraps the value as JSON.
     */
    public boolean isApSetting;
    public ChooseRateDialog rateDialog;

    @Override
    public void initData() {
        // Both lookups use contact, so getArgumentsInfo must already have set it.
        readOnly = DeviceInfoUtils.getInstance().getProReadOnly(contact.contactId);
        writable = DeviceInfoUtils.getInstance().getProWritable(contact.contactId);
        if (writable == null){
            return;
        }
        // Draws each control from the cache: flip switch, quality labels and bar, volume bar and
        // text, and the rate label.
        switchOpenClose();
        setVisionQualityStr();
        setVolumeStr();
        setAntiFlick();
    }

    @Override
    public void getArgumentsInfo(){
        super.getArgumentsInfo();
        contact = (Contact) getSerializable("put_contact");
        isApSetting = getBoolean("iot_ap_connect");
    }

    @Override
    public SoundAndPicturePresenter getPresenter() {
        // The presenter is built for contact.contactId, so contact must be set before this runs.
        return new SoundAndPicturePresenter(new SoundAndPicturePresenter.SoundAndPictureView() {
            @Override
            public void setScreenFlipResult(int resultCode) {
                dismissLoadingDialog();
                // A result of 0 means the write succeeded; only then is the pending flip committed
                // to the cache and saved through refreshInfo.
                if (resultCode == 0){
                    writable.videoParam.param.flip = flip;
                    refreshInfo();
                }else{
                    HttpErrorToastUtils.showErrorToast(String.valueOf(resultCode), _mActivity);
                }
                // Redrawn on both paths, so after a failure the switch returns to the cached state
                // and the user's toggle is undone; the other three callbacks follow the same
                // pattern.
                switchOpenClose();
            }

            @Override
            public void setVolumeResult(int resultCode) {
                dismissLoadingDialog();
                if (resultCode == 0){
                    writable.volume.setVal = volume;
                    refreshInfo();
                }else{
                    HttpErrorToastUtils.showErrorToast(String.valueOf(resultCode), _mActivity);
                }
                setVolumeStr();
            }

            @Override
            public void setVisionQualityResult(int resultCode) {
                dismissLoadingDialog();
                if (resultCode == 0){
                    writable.videoParam.param.videoLevel = visionQuality;
                    refreshInfo();
                }else{
                    HttpErrorToastUtils.showErrorToast(String.valueOf(resultCode), _mActivity);
                }
                setVisionQualityStr();
            }

            @Override
            public void setAntiFlickResult(int resultCode) {
                dismissLoadingDialog();
                if (resultCode == 0){
                    writable.antiFlick.setVal = antiFlick;
                    refreshInfo();
                }else{
                    HttpErrorToastUtils.showErrorToast(String.valueOf(resultCode), _mActivity);
                }
                setAntiFlick();
            }
        }, contact.contactId);
    }

    @Override
    public void initView(View view) {
        ivBack = $(view, R.id.iv_back);
        tvTitle = $(view, R.id.tv_title);
        svReverse = $(view, R.id.sv_reverse);
        tvVolume = $(view, R.id.tv_volume);
        tvVideo = $(view, R.id.tv_video);
        volumeSeekBar = $(view, R.id.sb_volume);
        videoSeekBar = $(view, R.id.sb_video);
        rlRate = $(view, R.id.rl_rate);
        tvRate = $(view, R.id.tv_rate);
        tvUltraLow = $(view, R.id.tv_ultra_low);
        tvLow = $(view, R.id.tv_low);
        tvMedium = $(view, R.id.tv_medium);
        tvHigh = $(view, R.id.tv_height);
        tvUltimate = $(view, R.id.tv_ultimate);
        rateDialog = new ChooseRateDialog(_mActivity);
        // The frequency row is shown only when the device supports anti-flicker.
        rlRate.setVisibility(DeviceInfoUtils.getInstance().isSupportAntiFlick(contact.contactId) ? View.VISIBLE : View.GONE);
        tvTitle.setText(R.string.t_ipc_pic_quality);
    }

    @Override
    public void initListener() {
        super.initListener();
        ivBack.setOnClickListener(v -> {
            pop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        svReverse.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton switchView) {
                Log.d(TAG, "toggleToOff: ");
                showLoadingDialog();
                // The field and the string sent to the presenter are kept in step; parseInt("0")
                // gives 0 here and parseInt("1") gives 1 below.
                flip = Integer.parseInt("0");
                presenter.setScreenFlip("0", isApSetting);
            }

            @Override
            public void toggleToOn(SwitchButton switchView) {
                Log.d(TAG, "toggleToOn: ");
                showLoadingDialog();
                flip = Integer.parseInt("1");
                presenter.setScreenFlip("1", isApSetting);
            }
        });

        rlRate.setOnClickListener(v -> {
            rateDialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Each reported progress becomes the pending volume and starts a write, with the bar value
        // sent as a decimal string.
        volumeSeekBar.setOnProgressChangedListener(integer -> {
            volume = integer;
            showLoadingDialog();
            presenter.setVolume(String.valueOf(volume), isApSetting);
        });

        videoSeekBar.setOnProgressChangedListener(integer -> {
            showLoadingDialog();
            visionQuality = integer;
            presenter.setVisionQuality(String.valueOf(visionQuality), isApSetting);
        });

        rateDialog.setOnRateCheckListener((rate, index) -> {
            // The label shows the chosen rate at once, before the write result arrives;
            // setAntiFlick later resets it from the cache. The index, not the text, is the value
            // sent.
            tvRate.setText(rate);
            antiFlick = index;
            showLoadingDialog();
            presenter.setAntiFlick(String.valueOf(index), isApSetting);
        });
    }

    private void refreshInfo() {
        // Saves the modified writable back through DeviceInfoUtils for this contact, so later
        // reads see the committed value.
        DeviceInfoUtils.getInstance().refreshProWritAble(contact.contactId, writable);
    }

    private void setAntiFlick() {
        rateDialog.setAntiFlick(writable.antiFlick.setVal);
        // A setVal of 0 shows 50HZ and any other value shows 60HZ; for example, index 1 gives
        // 60HZ.
        tvRate.setText(writable.antiFlick.setVal == 0 ? "50HZ" : "60HZ");
    }

    private void switchOpenClose() {
        svReverse.setOpened(writable.videoParam.param.flip == 1);
    }

    private void setVolumeStr() {
        String str = "0";
        // The text is the set value times ten plus a percent sign, e.g. 5 gives "50%"; 0 shows a
        // bare "0" with no percent sign.
        if (writable.volume.setVal != 0) {
            str = writable.volume.setVal * 10 + "%";
        }
        volumeSeekBar.setProgress(writable.volume.setVal);
        tvVolume.setModeStatde(1 ,str);
    }

    private void setVisionQualityStr() {
        setColor(writable.videoParam.param.videoLevel);
        videoSeekBar.setProgress(writable.videoParam.param.videoLevel);
    }

    /**
     * Colors the label matching the level theme orange and every other label the default setting
     * color; a level outside 0 to 4 highlights none.
     */
    private void setColor(int pos){
        tvUltraLow.setTextColor(pos == ULTRA_LOW ? getResources().getColor(R.color.theme_orange) : getResources().getColor(R.color.setting_text_color));
        tvLow.setTextColor(pos == LOW ? getResources().getColor(R.color.theme_orange) : getResources().getColor(R.color.setting_text_color));
        tvMedium.setTextColor(pos == MEDUIUM ? getResources().getColor(R.color.theme_orange) : getResources().getColor(R.color.setting_text_color));
        tvHigh.setTextColor(pos == HIGH ? getResources().getColor(R.color.theme_orange) : getResources().getColor(R.color.setting_text_color));
        tvUltimate.setTextColor(pos == ULTIMATE ? getResources().getColor(R.color.theme_orange) : getResources().getColor(R.color.setting_text_color));
    }
    /**
     * Video levels compared with videoLevel in setColor, one per quality label.
     */
    public static final int
            ULTRA_LOW = 0,
            LOW = 1,
            MEDUIUM = 2,
            HIGH = 3,
            ULTIMATE = 4;
    @Override
    public int getLayoutId() {
        return R.layout.iot_fragment_sound_picture;
    }

    /**
     * 创建fragment
     * @param contact 联系人
     * @return soundAndPictureFragment
     */
    public static SoundAndPictureFragment newInstance(Contact contact, boolean isApSetting){
        // These argument keys must match the ones read in getArgumentsInfo.
        Bundle bundle = new Bundle();
        bundle.putSerializable("put_contact", contact);
        bundle.putBoolean("iot_ap_connect", isApSetting);
        SoundAndPictureFragment fragment = new SoundAndPictureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
