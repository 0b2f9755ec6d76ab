/*
 * Shows an invite share link taken from the intent's GetInviteCodeResult and offers three ways to
 * pass it on. One is copying it to the clipboard. Another is a locale-dependent share: WeChat in a
 * Chinese locale, LINE otherwise. The last is the system share chooser. Utils.isZh decides both
 * how the share tile looks in initUI and which branch onClick takes, so the two stay in step. The
 * WeChat API object is created in onCreate and is used only by shareWechat.
 */
package com.landalia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltara.GWAdSDK.R;
import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.cydara.entity.GetInviteCodeResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.netconfig.ActionTrackUtil;
import share.platform.ShareCallback;
import share.platform.SharePlatform;
import share.platform.handler.CryptoHelper;

public class SocialToolShareActivity extends BaseActivity implements View.OnClickListener{
	public Context context;
	public RelativeLayout rl_share;
	public RelativeLayout rl_social_tools;
	public TextView tx_link;
	public ImageView back_btn;
	public Button bt_copy_link;
	public GetInviteCodeResult result;
	public ImageView iv_share;
	public TextView tx_share;
	public IWXAPI api;
	@Override
	public int getActivityInfo_2() {
		return 138;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_tool_share);
		context=this;
		// The intent must carry "result", because initUI reads its share link immediately.
		result=(GetInviteCodeResult) getIntent().getSerializableExtra("result");
		initUI();
		// Created after initUI; it is only needed when the share tile is tapped in a Chinese
		// locale.
		api = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID");
	}

	private void initUI() {
		tx_link=(TextView) findViewById(R.id.tx_link);
		back_btn=(ImageView) findViewById(R.id.back_btn);
		bt_copy_link=(Button) findViewById(R.id.bt_copy_link);
		rl_share=(RelativeLayout) findViewById(R.id.rl_share);
		rl_social_tools=(RelativeLayout) findViewById(R.id.rl_social_tools);
		iv_share=(ImageView) findViewById(R.id.iv_share);
		tx_share=(TextView) findViewById(R.id.tx_share);
		tx_link.setText(result.getShareLink());
		back_btn.setOnClickListener(this);
		bt_copy_link.setOnClickListener(this);
		rl_share.setOnClickListener(this);
		rl_social_tools.setOnClickListener(this);
        // The same isZh check in onClick chooses WeChat or LINE, so the icon and label here match
        // the action that runs.
        if (Utils.isZh(context) ){
            iv_share.setBackground(getResources().getDrawable(R.drawable.share_wechat_img));
            tx_share.setText(R.string.str_share_with_friend);
        } else {
        	iv_share.setBackground(getResources().getDrawable(R.drawable.share_social_tools_img));
        	tx_share.setText(R.string.more);	
        }
	}
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.back_btn:
			finish();
			break;
			case R.id.bt_copy_link:
				ActionTrackUtil.trackEvent(context, "link_share","Link Share");
				// The link is read back from the TextView and trimmed, not taken from result.
				// After copying, the button keeps the success text and style for as long as the
				// screen stays open.
				Utils.setClipboard(tx_link.getText().toString().trim());
				bt_copy_link.setText(getResources().getText(R.string.copy_success));
				com.landalia.utils.T.showShort(context,R.string.copy_success);
				bt_copy_link.setBackgroundResource(R.drawable.copy_btn_bg2);
				bt_copy_link.setTextColor(getResources().getColor(R.color.white));
				break;
		case R.id.rl_share:
			 if (Utils.isZh(context) ){
				 ActionTrackUtil.trackEvent(context, "wx_share","WeChat Share");
		            // This break leaves only the switch, so the click is still tracked at the end.
		            if(!Utils.isWeixinAvilible(context)){  
		            	com.landalia.utils.T.showShort(context,R.string.str_wechat_not_installed);
		            	break;
		            }
		            String shareLink=tx_link.getText().toString().trim();
		            shareWechat(shareLink);
		        } else {
		        	 // LINE availability is checked with the application context, and all callback
		        	 // methods are empty, so the share outcome is ignored.
		        	 if (Utils.isLineAvilible(MyApp.app)) {
		        		String link=tx_link.getText().toString().trim();
		        		new CryptoHelper<>(MyApp.app, SharePlatform.LINE).share(link, new ShareCallback() {
							
							@Override
							public void onSuccess(Object o) {
								
							}
							
							public void onStart() {
								
							}
							
							@Override
							public void onError(Throwable throwable) {
								
							}

							@Override
							public void onCancel() {
								
							}
						});
					}else {
						// The LINE name fills both arguments of the not-installed format string.
						com.landalia.utils.T.showShort(this, String.format(getResources().getString(R.string.str_third_plat_not_installed),
								getResources().getString(R.string.line),
								getResources().getString(R.string.line)));
					}
		        }

			break;
		case R.id.rl_social_tools:
			// Unlike the other paths, this uses result.getShareLink() directly without trimming,
			// and opens a chooser titled "share" for any app that accepts plain text.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, result.getShareLink());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "share"));
			break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	/**
     * 用微信分享网页链接
     * 
     * @param shareLink
     */
    private void shareWechat(String shareLink) {
    	   //初始化一个WXWebpageObject对象，填写url  
        WXWebpageObject webpage = new WXWebpageObject();  
        // The link is sent as a web page object, so WeChat shows it as a titled card with a
        // thumbnail.
        webpage.webpageUrl = shareLink;  
        //用WXWebpageObject对象初始化一个WXMediaMessage对象  
        WXMediaMessage msg = new WXMediaMessage(webpage);  
        msg.title = getString(R.string.visitor_title);  
        // The thumbnail bytes come from the app icon bitmap.
        msg.thumbData = Utils.bmpToByteArray(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon), true);  
        //构造一个Req  
        SendMessageToWX.Req req = new SendMessageToWX.Req();  
        req.message = msg;  
        // The request relies on the SDK's defaults for any fields not set here, and the boolean
        // that sendReq returns is ignored.
        api.sendReq(req);  
    }
}
