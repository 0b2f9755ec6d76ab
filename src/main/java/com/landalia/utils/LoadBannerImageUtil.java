/*
 * Sizes a Banner from its first image and then serves as that banner's image loader.
 * setBannerHeight downloads the first entry of imageLists on a background thread, measures the
 * bytes as a GIF or a bitmap on the main thread, and sets the banner's layout width and height. It
 * then installs this object as image loader, configures auto-play and starts the banner. The
 * banner calls displayImage for each slide, which loads the path with Glide and shows closeIv. A
 * click on slide n opens WebViewActivity with entry n of imageUrlLists, so that list is indexed in
 * step with imageLists.
 */
package com.landalia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landalia.web.WebViewActivity;
import com.youth.banner.Banner;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;
import com.landalia.utils.DensityUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 异步请求首张图片，并通过获取到的byte[]判断是否为gif图片，按图片宽高比计算banner的宽高；同时作为banner的图片加载器
 */
public class LoadBannerImageUtil extends ImageLoader {
    public static final String TAG = "SetBannerHeightUtil";
    public Context mContext;
    /**
     * Link targets opened on click, read at the same position as the clicked slide in imageLists.
     */
    public List<String> imageUrlLists;
    public Banner banner;
    /**
     * Image URLs shown as slides; only the first is downloaded for sizing.
     */
    public List<String> imageLists;
    /**
     * Made visible by displayImage once an image request is issued.
     */
    public ImageView closeIv;
    /**
     * Zero means the banner height follows the first image's aspect ratio; any other value is used
     * as the height directly.
     */
    public int mHeight;

    public LoadBannerImageUtil(Context mContext, List<String> imageUrlLists, Banner banner, List<String> imageLists, ImageView closeIv, int mHeight) {
        this.mContext = mContext;
        this.imageUrlLists = imageUrlLists;
        this.banner = banner;
        this.imageLists = imageLists;
        this.closeIv = closeIv;
        this.mHeight = mHeight;
    }

    @SuppressLint("StaticFieldLeak")
    public void setBannerHeight() {

        /**
         * 异步请求网络，获得byte[]， 判断是否是gif动画
         */
        new AsyncTask<Void, Void, byte[]>() {
            @Override
            public byte[] doInBackground(Void... params) {
                HttpURLConnection conn = null;
                try {
                    // An empty list ends the task with null before any connection is opened.
                    if (imageLists.size() == 0) {
                        return null;
                    }
                    String urlString = imageLists.get(0);
                    URL url = new URL(urlString);
                    conn = (HttpURLConnection) url.openConnection();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The stream is opened before the status check, so an HTTP error status
                    // normally surfaces here as an IOException caught below; both that case and
                    // any status other than 200 end in a null result.
                    InputStream is = conn.getInputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    if (conn.getResponseCode() == 200) {
                        //获取到图片的数据
                        while ((len = is.read(buffer)) > 0) {
                            baos.write(buffer, 0, len);
                        }
                        byte[] byteArray = baos.toByteArray();
                        return byteArray;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        // Runs on every exit; conn is still null when the list was empty.
                        conn.disconnect();
                    }
                }
                return null;
            }

            /**
             * 判断是否是gif动画图片
             */
            @Override
            public void onPostExecute(byte[] bytes) {
                // onPostExecute runs on the main thread, so the layout changes below are applied
                // there. A non-null Movie is treated as a GIF; a null download makes both decode
                // attempts throw inside their try blocks, which leaves the layout as it was.
                Movie movie = null;
                try {
                    movie = Movie.decodeByteArray(bytes, 0, bytes.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int width;
                int height;
                if (movie != null) {//判断是否是gif图片，如果为gif，就先获取其宽高，做适当计算
                    Log.e("MainRecycleAdpater", "gif");
                    GifDrawable gifDrawable = null;
                    try {
                        gifDrawable = new GifDrawable(bytes);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If building the GIF drawable threw, gifDrawable is still null at this point,
                    // so the decoded Movie's dimensions are used instead.
                    width = gifDrawable != null ? gifDrawable.getIntrinsicWidth() : movie.width();
                    height = gifDrawable != null ? gifDrawable.getIntrinsicHeight() : movie.height();
                    int screenWidth = DensityUtil.getScreenWidth(mContext);
                    if (banner == null) {
                        return;
                    }
                    ViewGroup.LayoutParams params = banner.getLayoutParams();
                    // Worked case with mHeight 0, a 1080-pixel screen, and 40 dp converting to 120
                    // pixels: width is 960, and a 600 × 300 GIF gives 960 × 300 / 600 = 480, plus
                    // one, so 481. The float factor keeps the ratio from truncating before the
                    // cast.
                    if (mHeight == 0) {
                        params.width = screenWidth - DensityUtil.dip2px(mContext, 40);
                        params.height = (int) (1.0f * params.width * height / width) +1;
                    } else {
                        // With a fixed mHeight, the width loses only 20 dp and the image's own
                        // ratio is ignored.
                        params.width = screenWidth - DensityUtil.dip2px(mContext, 20);
                        params.height = mHeight;
                    }
                    Log.i(TAG, "width = " + params.width + ", height = " + params.height + ", screenWidth = " + screenWidth);

                    banner.setLayoutParams(params);

                } else {
                    try {
                        Log.e("SetBannerHeightUtil", "not gif");
                        // BitmapFactory returns null for data it cannot decode; getWidth then
                        // throws, and the catch leaves the layout unchanged.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                        int screenWidth = DensityUtil.getScreenWidth(mContext);
                        if (banner == null) {
                            return;
                        }
                        ViewGroup.LayoutParams params = banner.getLayoutParams();
                        if (mHeight == 0) {
                            params.width = screenWidth - DensityUtil.dip2px(mContext, 40);
                            // Same formula as the GIF branch; adding one before the cast gives the
                            // same result for positive values.
                            params.height = (int) ((1.0f * params.width * height / width) +1);
                        } else {
                            params.width = screenWidth - DensityUtil.dip2px(mContext, 20);
                            params.height = mHeight;
                        }
                        Log.i(TAG, "width = " + width + ", height = " + height + ", screenWidth = " + screenWidth);

                        banner.setLayoutParams(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Reached after either branch, including a failed or null download, so the banner
                // is configured and started even when its size could not be computed.
                if (banner == null) {
                    return;
                }
                // Installing this object as the loader routes every slide through displayImage
                // below; once auto-play starts, slides change every 3000 ms.
                banner.setImageLoader(LoadBannerImageUtil.this);
                //设置banner动画效果
                banner.setBannerAnimation(Transformer.Default);
                //设置轮播间隔时间
                banner.setDelayTime(3000);
                //开始自动轮播
                banner.startAutoPlay();
                //设置指示器的样式和位置
                banner.setBannerStyle(0);
                banner.setIndicatorGravity(6);
                //设置图片集合
                banner.setImages(imageLists)
                        //设置点击事件
                        .setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                if (mContext != null) {
                                    // position indexes imageUrlLists, so that list needs at least
                                    // as many entries as imageLists; the device list and current
                                    // phone come from VasGetInfoUtils and travel as extras, along
                                    // with a fromPage tag of "deviceListBanner".
                                    String deviceList = VasGetInfoUtils.getVasDeviceList(mContext);
                                    String currentTel = VasGetInfoUtils.getCurUserPhone(mContext);
                                    mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", imageUrlLists.get(position)).putExtra("deviceList", deviceList).putExtra("currentTel", currentTel).putExtra("fromPage", "deviceListBanner"));
                                }
                            }
                        })
                        //开始调用的方法，启动轮播图
                        .start();

            }
        }.execute();
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        try {
            // path is cast to String, so a non-String path throws ClassCastException, which is
            // caught at the end; a path containing ".gif" anywhere, not only at its end, takes the
            // animated branch.
            if (((String) path).contains(".gif")) {

                GifTypeRequest gifRequestBuilder = Glide.with(context).load(path).asGif();
                // DiskCacheStrategy.RESULT keeps the decoded, resized result on disk rather than
                // the original download.
                gifRequestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);//缓存效果
                gifRequestBuilder.listener(new RequestListener<Object, com.bumptech.glide.load.resource.gif.GifDrawable>() {
                    @Override
                    public boolean onException(Exception e, Object model, Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFirstResource) {
                        // Returning false from both callbacks lets Glide still place the resource
                        // or the error into the target as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, Object model, Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        Log.e("SetBannerHeightUtil", "gif onResourceReady");

                        if (imageView == null) {
                            return false;
                        }
                        if (imageView.getScaleType() != ImageView.ScaleType.CENTER_INSIDE) {
                            // GIFs are shown whole inside the view, while other images use FIT_XY
                            // below, which stretches them to fill it.
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }
                        return false;
                    }
                });
                gifRequestBuilder.into(imageView);
                // closeIv becomes visible as soon as a request is issued, before the image has
                // loaded and even if the load later fails.
                if (closeIv != null && closeIv.getVisibility() != View.VISIBLE) {
                    closeIv.setVisibility(View.VISIBLE);
                }

            } else {
                com.bumptech.glide.DrawableRequestBuilder requestBuilder = Glide.with(context).load(path);
                requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);//缓存效果
                requestBuilder.listener(new RequestListener<Object, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Object model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, Object model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        Log.e("SetBannerHeightUtil", "onResourceReady");

                        if (imageView == null) {
                            return false;
                        }
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        return false;
                    }
                });

                requestBuilder.into(imageView);

                if (closeIv != null && closeIv.getVisibility() != View.VISIBLE) {
                    closeIv.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
