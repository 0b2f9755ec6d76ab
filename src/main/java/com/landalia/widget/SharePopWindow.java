/*
 * A share popup that inflates the share_popwindow layout and sends either an image file or a web
 * link to WeChat chat or WeChat Moments, or hands the image file to CryptoHelper for LINE and
 * WhatsApp. Callers set the image with setFilePath or a link with setShareInfo before the user
 * taps. Once shareUrl is non-null, both WeChat buttons send the link instead of the image. The
 * IWXAPI instance created in each constructor is shared by every WeChat send.
 * showThirdPartySharedDialog and closeThirdPartySharedDialog work as a pair around one loading
 * dialog held in dialog.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.landalia.global.MyApp;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import share.platform.ShareCallback;
import share.platform.SharePlatform;
import share.platform.handler.CryptoHelper;

public class SharePopWindow extends BasePopWindow {
    public View conentView;
    public LinearLayout ll_wechat_fri;
    public LinearLayout ll_wechat_pyq;
    public LinearLayout ll_facebook;

    public Context mContext;
    //图片路径
    public String filePath;
    //微信分享
    public IWXAPI api;
    public OnFacebookSharedClickListener listener;
    /**
     * Created lazily by showThirdPartySharedDialog and set back to null by
     * closeThirdPartySharedDialog, so the next show after a close builds a new dialog.
     */
    public NormalDialog dialog;

    /**
     * Order matters here: api and conentView must exist before initComponet, because the click
     * handlers read conentView's children and send through api.
     */
    public SharePopWindow(Context context) {
        super(context);
        mContext=context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.share_popwindow, null);
        setContentView(conentView);
        initComponet();
    }

    /**
     * Same setup as the one-argument constructor; len is only passed on to the base popup.
     */
    public SharePopWindow(Context context, int len) {
        super(context, len);
        mContext=context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.share_popwindow, null);
        setContentView(conentView);
        initComponet();
    }


    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * shareUrl selects the mode for the WeChat buttons: null means the image at filePath is
     * shared, and any non-null value means the link is shared.
     */
    public String shareUrl, shareTitle, shareMessage;

    /** Shares a web page (link, title, text) instead of the image file. */
    public void setShareInfo(String url, String title, String message) {
        shareUrl = url;
        shareTitle = title;
        shareMessage = message;
    }

    /**
     * scene picks the target: WXSceneSession for a chat or WXSceneTimeline for Moments. Title and
     * description come from the last setShareInfo call and go into the message, with the page URL
     * as its media object.
     */
    private void shareLinkToWX(int scene) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = shareTitle;
        msg.description = shareMessage;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * The null check lets this be called repeatedly, or before any show, without effect.
     */
    public void closeThirdPartySharedDialog(){
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
    }

    /**
     * The Facebook entry is hidden here, so only the WeChat, LINE and WhatsApp entries can be
     * tapped.
     */
    public void initComponet(){
        ll_wechat_fri = (LinearLayout)conentView.findViewById(R.id.ll_wechat_friends);
        ll_wechat_pyq = (LinearLayout)conentView.findViewById(R.id.ll_wechat_pyq);
        ll_facebook=(LinearLayout)conentView.findViewById(R.id.ll_facebook);
        ll_facebook.setVisibility(View.GONE);
        ll_wechat_fri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install check runs first; when it fails nothing is built and only the
                // wechat_is_uninstalled string is shown.
                if(Utils.isWeixinAvilible(mContext)){
                    // Returning early in link mode keeps the image code below from running with a
                    // filePath that may not be set.
                    if (shareUrl != null) { shareLinkToWX(SendMessageToWX.Req.WXSceneSession); return; }
                    WXImageObject imgObj = new WXImageObject();
                    imgObj.setImagePath(filePath);
                    // The full image is decoded only to build a thumbnail; the image itself
                    // travels by path through setImagePath.
                    Bitmap bmp = BitmapFactory.decodeFile(filePath);  //通过android接口获取图片
                    // Scales to exactly 100 by 100 px with filtering, ignoring aspect ratio, so a
                    // 1080 by 1920 image becomes a squashed 100 by 100 preview.
                    Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    msg.thumbData = Utils.bmpToByteArray(thumb, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;//微信好友
                    api.sendReq(req);
                    // The full-size bitmap is released after sending, because only the thumbnail
                    // bytes were copied into the message.
                    bmp.recycle();
                }else{
                    T.showShort(mContext,R.string.wechat_is_uninstalled);
                }
            }
        });
        ll_wechat_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Utils.isWeixinAvilible(mContext)){
                    // Same flow as the chat button, but the link or image goes to WeChat Moments.
                    if (shareUrl != null) { shareLinkToWX(SendMessageToWX.Req.WXSceneTimeline); return; }
                    WXImageObject imgObj = new WXImageObject();
                    imgObj.setImagePath(filePath);
                    Bitmap bmp = BitmapFactory.decodeFile(filePath);  //通过android接口获取图片
                    Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    msg.thumbData = Utils.bmpToByteArray(thumb, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;//微信朋友圈
                    api.sendReq(req);
                    bmp.recycle();
                }else{
                    T.showShort(mContext,R.string.wechat_is_uninstalled);
                }
            }
        });
        //LINE 分享
        conentView.findViewById(R.id.ll_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check and the share use MyApp.app rather than mContext. All four callbacks
                // are empty, so success, cancel and error produce no feedback in this popup.
                if(Utils.isLineAvilible(MyApp.app)){
                    new CryptoHelper<>(MyApp.app, SharePlatform.LINE).share(filePath, new ShareCallback() {
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(Object result) {
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(Throwable thr) {

                        }
                    });
                }else {
                    // Fills install_other_app with the LINE string, passing it as both format
                    // arguments.
                    T.showShort(mContext, String.format(mContext.getResources().getString(R.string.install_other_app), mContext.getResources().getString(R.string.LINE), mContext.getResources().getString(R.string.LINE)));
                }
            }
        });

        //WhatsApp分享
        conentView.findViewById(R.id.ll_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isWhatsappAvilible(MyApp.app)){
                    new CryptoHelper<>(MyApp.app, SharePlatform.WHATSAPP).share(filePath, new ShareCallback() {
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(Object result) {
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(Throwable thr) {

                        }
                    });
                }else {
                    // Same message as for LINE, built with the what string as both format
                    // arguments.
                    T.showShort(mContext, String.format(mContext.getResources().getString(R.string.install_other_app), mContext.getResources().getString(R.string.what), mContext.getResources().getString(R.string.what)));
                }
            }
        });
    }

    public void setOnFacebookSharedClickListener(OnFacebookSharedClickListener listener) {
        this.listener = listener;
    }

    public interface OnFacebookSharedClickListener{
          void onClick(View v, String filePath);
    }

    /**
     * A dialog kept from an earlier call is reused, and its title is set again on every call.
     * Touches outside the dialog do not dismiss it.
     */
    public void showThirdPartySharedDialog(){
         if(dialog==null){
             dialog=new NormalDialog(mContext);
         }
         dialog.setTitle(mContext.getResources().getString(R.string.loading));
         dialog.showLoadingDialog();
        dialog.setCanceledOnTouchOutside(false);

    }

}
