/*
 * Wraps Glide image requests for ImageViews in one class. Each public method starts a request from
 * the Context held in the weak reference, sets the placeholder and error drawables, the disk-cache
 * strategy, a cache signature or a transformation, and then calls into() on the view or on a
 * SimpleTarget. Callers usually get the shared instance from getInstance, which holds the
 * application context. Results are reported through loadBitmapListner: loadWithDefaultImage and
 * loadFromPath turn the delivered GlideDrawable into a Bitmap via bitmapOf, while
 * loadSystemMessage and loadAlarm decode straight to a Bitmap. Several local-file loads build
 * their cache key from the path plus the file's last-modified time.
 */
package com.landalia.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.landalia.global.MyApp;
import com.landalia.utils.GlideRoundTransform;

import com.bumptech.glide.DrawableRequestBuilder;
import com.quareza.R;

import java.io.File;
import java.lang.ref.WeakReference;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * T fixes the kind of ImageView every load method accepts, so an instance built for one ImageView
 * subclass only loads into that subclass.
 */
public class ImageLoaderUtils<T extends ImageView> {

    /**
     * Callback for the bitmap-reporting loads. Only loadWithDefaultImage (and so loadAlarmRecoder)
     * and loadFromPath ever call onError; loadSystemMessage and loadAlarm report success only.
     */
    public interface loadBitmapListner<T extends ImageView> {
        void onComplete(String uri, T targetView, Bitmap bitmap);

        void onError(String uri, T targetView);
    }

    public static final String TAG = "ImageLoaderUtils";
    /**
     * Shared instance, created lazily by the first getInstance call and reused by every later
     * call.
     */
    public static ImageLoaderUtils instance;
    /**
     * Every request passes get() of this reference to Glide.with, so the referenced context must
     * still be alive whenever a load starts.
     */
    public WeakReference<Context> mActivityReference;

    public ImageLoaderUtils(Context context) {
        mActivityReference = new WeakReference<>(context);
    }
    /**
     * Stores the application context, so the shared instance never keeps an Activity alive. After
     * the first call, the context argument is ignored.
     */
    public static ImageLoaderUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * For a plain bitmap drawable this returns its backing Bitmap, and for a GIF its first frame.
     * Any other drawable falls back to the view's drawing cache, which reflects what the view
     * currently shows and can be null when the cache is not enabled.
     */
    private static Bitmap bitmapOf(GlideDrawable resource, ImageView view) {
        if (resource instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) resource).getBitmap();
        }
        if (resource instanceof GifDrawable) {
            return ((GifDrawable) resource).getFirstFrame();
        }
        return view.getDrawingCache();
    }



    /**
     * Cache strategy ALL keeps both the source and the resized result on disk. loadWeixinHeader
     * uses this overload.
     */
    private void loadUri(int placeholder, int error, String imagePath, T targetView, RequestListener g_requestListener) {

        DrawableRequestBuilder imageRequest = Glide.with(mActivityReference.get()).load(imagePath);
        imageRequest.placeholder(placeholder);
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.error(error);
        imageRequest.listener(g_requestListener);
        imageRequest.into(targetView);


    }



    /**
     * sizeMultiplier decodes at a fraction of the target size; for example, 0.2 on a 500x500 view
     * gives about 100x100. RESULT stores only that reduced result on disk. loadStartLogo uses this
     * overload.
     */
    private void loadUri(int placeholder, int error, String imagePath, T targetView, RequestListener g_requestListener,float sizeMultilier) {

        DrawableRequestBuilder imageRequest = Glide.with(mActivityReference.get()).load(imagePath);
        imageRequest.placeholder(placeholder);
        imageRequest.error(error);
        imageRequest.sizeMultiplier(sizeMultilier);
        imageRequest.diskCacheStrategy(DiskCacheStrategy.RESULT);
        imageRequest.listener(g_requestListener);
        imageRequest.into(targetView);


    }

    /**
     * Applies the caller's transformation as a bitmap transform and leaves the disk-cache strategy
     * at Glide's default. loadWithDefaultImage uses this overload.
     */
    private void loadUri(int placeholder, int error, String imagePath, T targetView, Transformation g_transformation, RequestListener g_requestListener) {

        DrawableRequestBuilder imageRequest = Glide.with(mActivityReference.get()).load(imagePath);
        imageRequest.placeholder(placeholder);
        imageRequest.error(error);
        imageRequest.bitmapTransform(g_transformation);
        imageRequest.listener(g_requestListener);
        imageRequest.into(targetView);


    }


    public void loadMonitorHeader(String imagePath, T imageView) {
        // The File is used only for its timestamp. lastModified() returns 0 for a missing file or
        // a non-file string such as a URL, so the key is then just the path followed by "0".
        File file = new File(imagePath);
        DrawableRequestBuilder imageRequest =Glide.with(mActivityReference.get()).load(imagePath);

        imageRequest.error(R.drawable.thumb_384);

        imageRequest.centerCrop();

        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        // 以文件修改时间作为签名，文件更新后不再使用旧缓存
        imageRequest.signature(new StringSignature(imagePath + String.valueOf(file.lastModified())));
        imageRequest.into(imageView);

    }


    /**
     * Same request as loadMonitorHeader, plus a blur of radius 5 whose context is MyApp.app rather
     * than the referenced context.
     */
    public void loadMonitorHeaderBackground(String imagePath, T imageView) {
        File file = new File(imagePath);

        DrawableRequestBuilder imageRequest =Glide.with(mActivityReference.get()).load(imagePath);

        imageRequest.error(R.drawable.thumb_384);

        imageRequest.centerCrop();
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.signature(new StringSignature(imagePath + String.valueOf(file.lastModified())));
        imageRequest.bitmapTransform( new BlurTransformation(MyApp.app, 5));

        imageRequest.into(imageView);

    }


    /**
     * Same as loadMonitorHeader except for the error drawable used when loading fails.
     */
    public void loadPlayBackHeader(String imagePath, T imageView) {
        File file = new File(imagePath);

        DrawableRequestBuilder imageRequest =Glide.with(mActivityReference.get()).load(imagePath);

        imageRequest.error(R.drawable.playback_video_bg);

        imageRequest.centerCrop();

        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.signature(new StringSignature(imagePath + String.valueOf(file.lastModified())));
        imageRequest.into(imageView);

    }

    /**
     * No disk-cache strategy or signature is set, so Glide's default caching applies and the path
     * alone identifies the entry. The caller's listener receives the outcome.
     */
    public void loadMonitorScreenShot(String imagePath, T imageView, RequestListener g_requestListener) {

        DrawableRequestBuilder imageRequest =Glide.with(mActivityReference.get()).load(imagePath);

        imageRequest.error(R.drawable.thumb_384);
        imageRequest.centerCrop();
        imageRequest.listener(g_requestListener);
        imageRequest.into(imageView);

    }


    // 加载截图
    public void loadCloudMsgScreenShot(String imagePath, T imageView) {
        // The same drawable serves as both placeholder and error, so a failed load looks like one
        // still in progress. GlideRoundTransform is applied through transform().
        DrawableRequestBuilder imageRequest =Glide.with(mActivityReference.get()).load(imagePath);
        imageRequest.placeholder(R.drawable.load_cloud_msg_screen_shot_placeholder);
        imageRequest.error(R.drawable.load_cloud_msg_screen_shot_placeholder);
        imageRequest.transform(new GlideRoundTransform(mActivityReference.get()));
        imageRequest.into(imageView);

    }


    /**
     * A blur radius of 23 gives a much stronger blur than the 5 used in
     * loadMonitorHeaderBackground.
     */
    public void loadCloudMsgHeaderBackground(String imagePath, T imageView) {

        DrawableRequestBuilder imageRequest =Glide.with(mActivityReference.get()).load(imagePath);

        imageRequest.error(R.drawable.thumb_384);
        imageRequest.centerCrop();
        imageRequest.bitmapTransform( new BlurTransformation(MyApp.app, 23));
        imageRequest.into(imageView);
    }

    public void loadCloudIcon(String imagePath, T imageView) {

        DrawableRequestBuilder imageRequest =Glide.with(mActivityReference.get()).load(imagePath);


        imageRequest.placeholder(R.drawable.load_cloud_icon_placeholder);
        imageRequest.error(R.drawable.load_cloud_icon_placeholder);
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        // The signature is the path alone, so a file that changes at the same path keeps the same
        // cache key.
        imageRequest.signature(new StringSignature(imagePath));
        imageRequest.into(imageView);
    }


    public void loadVideo(String imagePath, T imageView) {
        // replace() swaps every occurrence of "mp4", not just the extension: "/v/mp4/a.mp4"
        // becomes "/v/jpg/a.jpg". When no such file exists, the original path is loaded instead.
        String jpgPath =  imagePath.replace("mp4", "jpg");
        if (!new File(jpgPath).exists()){
            jpgPath = imagePath;
        }
        // Uri.fromFile treats the path as a local file, and asBitmap decodes a still image instead
        // of a drawable.
        com.bumptech.glide.BitmapRequestBuilder   drawableRequest = Glide.with(mActivityReference.get()).load(Uri.fromFile(new File(jpgPath)))
                .asBitmap();
        drawableRequest.placeholder(R.drawable.load_cloud_msg_screen_shot_placeholder);

        drawableRequest.error(R.drawable.load_cloud_msg_screen_shot_placeholder);
        drawableRequest.into(imageView);


    }

    /**
     * Placeholder and error resolve to the same drawable: the online background when isOpenGO is
     * true, the offline one when it is false. The two ternaries are written in opposite forms.
     */
    public void loadHeader(String imagePath, T imageView, boolean isOpenGO) {
        File file = new File(imagePath);

        DrawableRequestBuilder imageRequest =Glide.with(mActivityReference.get()).load(imagePath);

        imageRequest.placeholder(isOpenGO ? R.drawable.bg_device_online : R.drawable.bg_device_offline);
        imageRequest.error(!isOpenGO ? R.drawable.bg_device_offline : R.drawable.bg_device_online);
        imageRequest.centerCrop();

        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.signature(new StringSignature(imagePath + String.valueOf(file.lastModified())));

        imageRequest.into(imageView);
    }

    /**
     * The online branch matches the three-argument loadHeader. The offline branch differs only in
     * setting no placeholder.
     */
    public void loadHeader(String imagePath, T imageView, boolean online, boolean isOpenGO) {
        File file = new File(imagePath);
        if (online) {
            DrawableRequestBuilder   imageRequest =Glide.with(mActivityReference.get()).load(imagePath);
            imageRequest.placeholder(isOpenGO ? R.drawable.bg_device_online : R.drawable.bg_device_offline);
            imageRequest.error(!isOpenGO ? R.drawable.bg_device_offline : R.drawable.bg_device_online);
            imageRequest.centerCrop();

            imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            imageRequest.signature(new StringSignature(imagePath + String.valueOf(file.lastModified())));
            imageRequest.into(imageView);
        } else {

            DrawableRequestBuilder   imageRequest =Glide.with(mActivityReference.get()).load(imagePath);

            imageRequest.error(!isOpenGO ? R.drawable.bg_device_offline : R.drawable.bg_device_online);

            imageRequest.centerCrop();
            imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            imageRequest.signature(new StringSignature(imagePath + String.valueOf(file.lastModified())));
            imageRequest.into(imageView);

        }
    }

    /**
     * Cancels any pending Glide request for the view and releases what that request held.
     */
    public void loadCancel(T imageView) {
        Glide.clear(imageView);
    }

    /**
     * Loads a drawable resource with Glide's defaults: no placeholder, error drawable or
     * transformation.
     */
    public void loadResouce(int resourceId, T imageView){
        Glide.with(mActivityReference.get()).load(resourceId).into(imageView);
    }

    /**
     * A bundled resource shown behind the online background while it loads.
     */
    public void loadHeadResouce(int resourceId, T imageView){
        DrawableRequestBuilder   imageRequest =Glide.with(mActivityReference.get()).load(resourceId);
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.placeholder(R.drawable.bg_device_online);
        imageRequest.into(imageView);

    }



    /**
     * Sets the bitmap directly, outside Glide, so a request still running for this view can later
     * replace it.
     */
    public void loadBitmap(Bitmap bitmap,T imageView){
        imageView.setImageBitmap(bitmap);
    }

    /**
     * mstg_id becomes the corner radius, with zero margin, of the rounded-corner transform in
     * loadWithDefaultImage. The alarm drawable is used as both placeholder and error.
     */
    public void loadAlarmRecoder(String uri, T targetView, int mstg_id, loadBitmapListner listner){
        loadWithDefaultImage(R.drawable.load_alarm_recoder_load_with_default_image , uri, targetView, mstg_id, listner);
    }
    /**
     * The decoded Bitmap goes only to the listener: targetView is never set here and is simply
     * handed back in onComplete.
     */
    public void loadSystemMessage(final String uri, final T targetView, final loadBitmapListner listner){
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (listner != null) {
                    listner.onComplete(uri, targetView, resource);
                }

            }
        };
        com.bumptech.glide.BitmapTypeRequest<String> bitmapRequest = Glide.with(mActivityReference.get()).load(uri).asBitmap();
        // Skipping the memory cache makes each call decode again from disk or the network.
        bitmapRequest.skipMemoryCache(true);
        bitmapRequest.into(target);

    }

    /**
     * Both callbacks return false, so Glide still sets the result or the error drawable on
     * targetView after notifying the listener. placeholder is also passed as the error drawable.
     */
    public void loadWithDefaultImage(int placeholder, final String uri, final T targetView,int mid,loadBitmapListner listner) {
        RequestListener mrequestListener = new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                if(listner!=null){
                    // This passes the bitmap of the loaded drawable.
                    listner.onComplete(model,targetView,bitmapOf(resource,targetView));
                }
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if(listner!=null){
                    listner.onError(model,targetView);
                }
                return false;
            }
        };

        // mid is the corner radius and 0 the margin. For example, mid 8 rounds every corner by 8
        // with no inset.
        Transformation transformation = new jp.wasabeef.glide.transformations.RoundedCornersTransformation(mActivityReference.get(),mid,0);

        loadUri(placeholder, placeholder, uri, targetView, transformation, mrequestListener);

    }

    /**
     * The listener sets the drawable itself and then returns false, so Glide's target also sets
     * it. Loads go through the 0.2 size-multiplier overload, with startlogo from the GWAdSDK
     * resources as both placeholder and error.
     */
    public void loadStartLogo(String url, T targetVIew){
        RequestListener imageLoadListener = new RequestListener(){

            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                if (e != null) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                targetVIew.setImageDrawable((Drawable) resource);
                return false;
            }
        };

        // This check runs after the listener is built but before any request; a null argument
        // throws instead of returning silently as loadWeixinHeader does.
        if (url == null || targetVIew == null){
            throw new NullPointerException("loadStartLogo's parems uri or targetView is not be null");
        }

        loadUri(com.raltara.GWAdSDK.R.drawable.startlogo , com.raltara.GWAdSDK.R.drawable.startlogo , url , targetVIew , imageLoadListener , 0.2f);

    }

    /**
     * @param imagePath 图片地址
     */
    public void loadAlarm(String imagePath, final T imageView, final loadBitmapListner listner) {

        // Logs every request at error level. The SimpleTarget overrides only onResourceReady, so
        // failures never reach the listener.
        Log.e("ImageLoaderUtils", "loadAlarm" + imagePath);
        final String uri = imagePath;
        Glide.with(mActivityReference.get()).load(imagePath)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Log.d(TAG, "onResourceReady");
                        if(listner!=null){
                            listner.onComplete(uri,imageView,resource);
                        }
                    }
                });

    }

    /**
     * No placeholder or error drawable is set, and the disk cache uses Glide's defaults.
     */
    public void loadFromPath(final String uri, final  T targetView, final loadBitmapListner listner) {

        RequestListener mrequestListener = new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                if(listner!=null){
                    Log.e(TAG, "onComplete: "+uri );
                    // This reports the bitmap of the resource Glide delivered, the same as
                    // loadWithDefaultImage.
                    listner.onComplete(model,targetView,bitmapOf(resource,targetView));
                }
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if(listner!=null){
                    Log.e(TAG, "onException: "+uri );
                    listner.onError(model,targetView);
                }
                // Returning true marks the failure as handled, so Glide skips the target's own
                // failure handling even when listner is null.
                return true;
            }
        };

        DrawableRequestBuilder imageRequest = Glide.with(mActivityReference.get()).load(uri);
        imageRequest.listener(mrequestListener);
        imageRequest.into(targetView);

    }

    /**
     * mid is a drawable resource id used as both placeholder and error. A null uri or view returns
     * without loading.
     */
    public void loadWeixinHeader(String uri, final T targetView,int mid){
        RequestListener mrequestListener = new RequestListener(){
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {

                targetView.setImageDrawable((Drawable) resource);
                return false;
            }

            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                return false;
            }
        };
        if (uri == null || targetView == null){

            return;

        }
        loadUri(mid, mid, uri, targetView,mrequestListener);
    }

    public void loadRemberPoint(String uri,final T targetView){



        // The listener sets the drawable itself and returns false, so the target also receives it.
        RequestListener requestListener = new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                targetView.setImageDrawable((Drawable) resource);
                return false;
            }

            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                return false;
            }
        };

        File file = new File(uri);

        new jp.wasabeef.glide.transformations.CropCircleTransformation(mActivityReference.get());
        DrawableRequestBuilder imageRequest =Glide.with(mActivityReference.get()).load(uri);
        imageRequest.placeholder(R.drawable.remember_defalt);
        imageRequest.error(R.drawable.remember_defalt);
        // Cache key is path plus last-modified time, as in the header loads, so rewriting the file
        // forces a fresh decode.
        imageRequest.signature(new StringSignature(uri + String.valueOf(file.lastModified())));
        imageRequest.listener(requestListener);
        imageRequest.into(targetView);


    }


    /**
     * uri here is a resource id. position is the corner radius (margin 0), and isplaceholder is a
     * drawable used as both placeholder and error.
     */
    public void loadRoundedCorner(int uri,final T targetView,int position,int isplaceholder){
        jp.wasabeef.glide.transformations.RoundedCornersTransformation roundedCornerTransform = new jp.wasabeef.glide.transformations.RoundedCornersTransformation(mActivityReference.get(),position,0);

        DrawableRequestBuilder imageRequest =Glide.with(mActivityReference.get()).load(uri);
        imageRequest.placeholder(isplaceholder);
        imageRequest.error(isplaceholder);
        imageRequest.bitmapTransform(roundedCornerTransform);
        imageRequest.into(targetView);


    }

    /**
     * Same as the resource-id overload, but loads a string path or URL.
     */
    public void loadRoundedCorner(String uri, final T targetView, int position, int isplaceholder){
        jp.wasabeef.glide.transformations.RoundedCornersTransformation roundedCornerTransform = new jp.wasabeef.glide.transformations.RoundedCornersTransformation(mActivityReference.get(),position,0);

        DrawableRequestBuilder imageRequest =Glide.with(mActivityReference.get()).load(uri);
        imageRequest.placeholder(isplaceholder);
        imageRequest.error(isplaceholder);
        imageRequest.bitmapTransform(roundedCornerTransform);
        imageRequest.into(targetView);

    }

}
