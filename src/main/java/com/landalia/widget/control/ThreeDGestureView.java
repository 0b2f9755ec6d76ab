/*
 * Places this image view as an overlay inside a parent layout and reports the marked area to a
 * GestureMoveListener as four bytes, each a percentage of the parent's size. onZoomPicture takes a
 * dragged rectangle, clamps it to the canvas and fits it to a width-to-height ratio, anchored at
 * the start corner for zoom-in or the end corner for zoom-out. It then shows the image over that
 * area. showCameraFocus centres a bitmap on a touch point, keeping it inside the layout, and sends
 * only that centre. Both methods remove the view from the parent before adding it again with new
 * margins.
 */
package com.landalia.widget.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.landalia.widget.RelativeP2PView;
import com.p2p.core.Base3DGestureActivity;
import com.quareza.R;

public class ThreeDGestureView extends AppCompatImageView {
    public Context mContext;
    public LayoutInflater inflater;
    public ImageView zoomInOrOutView;
    public ImageView focusView;
    public ImageView cameraFocusView;
    /**
     * This is the extra gap, in pixels, kept between the focus bitmap and the layout edges in
     * showCameraFocus.
     */
    public final int USELESS_MOVE_DISTANCE = 20;

    public ThreeDGestureView(Context context) {
        this(context, null);
    }

    public ThreeDGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeDGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * onSuccess receives the command option and four bytes: centre X, centre Y, width and height,
     * each as a percentage of the parent.
     */
    public interface GestureMoveListener{
        void onSuccess(CameraSteeringWheelView.CommandOption option, byte[] sendCommandPoints);
        void onFailure();
    }

    public void onZoomPicture(float startX, float startY, float endX, float endY
                    , RelativeLayout canvasView, Base3DGestureActivity.MoveLinerAction status, float ratio, GestureMoveListener listener) {
            if(status != Base3DGestureActivity.MoveLinerAction.ZOOM_IN_PICTURE && status != Base3DGestureActivity.MoveLinerAction.ZOOM_OUT_PICTURE && listener != null){
                listener.onFailure();
            }

            // The view is detached first, because adding a view that already has a parent throws
            // IllegalStateException.
            canvasView.removeView(this);
            int topMargin = 0;
            int leftMargin = 0;
            // These hold the canvas's far edges, not margins. They serve as the clamp limits and
            // as the divisors for the percentages.
            int rightMargin = canvasView.getWidth();
            int bottomMargin = canvasView.getHeight();

            // Clamp the dragged rectangle to the canvas bounds, in the canvas's own coordinates as
            // the touch gives them.
            if (startX < leftMargin) {
                startX = leftMargin;
            }
            if (endX > rightMargin) {
                endX = rightMargin;
            }

            if (startY < topMargin) {
                startY = topMargin;
            }
            if (endY > bottomMargin) {
                endY = bottomMargin;
            }

            float picWidth = endX - startX;
            float picHeight = endY - startY;
            //确保宽高比合理
            if(picWidth >= picHeight){
                float scaledHeight = picWidth / ratio;
                // Zoom-in grows from the start corner, so it checks the bottom edge. Zoom-out
                // grows back from the end corner, so it checks the top edge.
                if(status == Base3DGestureActivity.MoveLinerAction.ZOOM_IN_PICTURE ? startY + scaledHeight > bottomMargin : endY - scaledHeight < topMargin){
                    picWidth = picHeight * ratio;
                }else{
                    picHeight = scaledHeight;
                }
            }else{
                float scaledWidth = picHeight * ratio;
                if(status == Base3DGestureActivity.MoveLinerAction.ZOOM_IN_PICTURE ? startX + scaledWidth > rightMargin : endX - scaledWidth < leftMargin){
                    picHeight = picWidth / ratio;
                }else{
                    picWidth = scaledWidth;
                }
            }

            CameraSteeringWheelView.CommandOption currentOption;
            // The corner opposite the anchor is moved to match the fitted size.
            if(status == Base3DGestureActivity.MoveLinerAction.ZOOM_IN_PICTURE){
                this.setImageResource(R.drawable.on_zoom_picture_set_image_resource);
                currentOption = CameraSteeringWheelView.CommandOption.THREE_D_ZOOM_IN;
                endX = startX + picWidth;
                endY = startY + picHeight;
            }else{
                this.setImageResource(R.drawable.on_zoom_picture_set_image_resource_b4d);
                currentOption = CameraSteeringWheelView.CommandOption.THREE_D_ZOOM_OUT;
                startX = endX - picWidth;
                startY = endY - picHeight;
            }

            // The margins pin the MATCH_PARENT image to the fitted rectangle, and FIT_XY stretches
            // the drawable to fill it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = (int) startY;
            params.leftMargin = (int) startX;
            params.rightMargin = canvasView.getWidth() - (int) endX;
            params.bottomMargin = canvasView.getHeight() - (int) endY;

            this.setScaleType(ScaleType.FIT_XY);
            canvasView.addView(this, params);

            //数据转换为百分比
            byte tempX = (byte) ((int)((startX + endX) / 2 * 100 / rightMargin));    //中心点X
            byte tempY = (byte) ((int)((startY + endY) / 2 * 100 / bottomMargin));         //中心点Y
            byte tempWidth = (byte) ((int)(picWidth * 100 / rightMargin));
            byte tempHeight = (byte) ((int)(picHeight * 100 / bottomMargin));
            //发送指令
            byte[] command = new byte[]{tempX, tempY, tempWidth, tempHeight};
            if(listener != null){
                listener.onSuccess(currentOption, command);
            }
    }

    /**
     * The bitmap is decoded again on every call, and its full size is used for the layout params.
     */
    public void showCameraFocus(RelativeP2PView tempLayout, MotionEvent event, GestureMoveListener listener) {
        tempLayout.removeView(this);

        float x = event.getX();
        float y = event.getY();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bitmap);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int width = bitmapWidth / 2;
        int height = bitmapHeight / 2;

        // The centre is clamped so that half the bitmap plus USELESS_MOVE_DISTANCE fits on each
        // side. Example: with an 80-pixel-wide bitmap the threshold is 40+20 = 60, so a tap at x =
        // 10 becomes 60 and the left margin becomes 20.
        int tempThreshold = width + USELESS_MOVE_DISTANCE;
        if(x < tempThreshold){
            x = tempThreshold;
        }
        if(x > tempLayout.getWidth() - tempThreshold){
            x = tempLayout.getWidth() - tempThreshold;
        }
        tempThreshold = height + USELESS_MOVE_DISTANCE;
        if(y < tempThreshold){
            y = tempThreshold;
        }
        if(y > tempLayout.getHeight() - tempThreshold){
            y = tempLayout.getHeight() - tempThreshold;
        }

        int leftMargin = (int) (x - width);
        int topMargin = (int) (y - height);
        int rightMargin = tempLayout.getWidth() - (int) (x + width);
        int bottomMargin = tempLayout.getHeight() - (int) (y + height);

        //数据转换为百分比
        byte tempX = (byte) ((int)(x * 100 / tempLayout.getWidth()));    //中心点X
        byte tempY = (byte) ((int)(y * 100 / tempLayout.getHeight()));          //中心点Y
        // Width and height are sent as 0, and the option is THREE_D_ZOOM_LOCATE, unlike the
        // rectangle from onZoomPicture.
        byte []command = new byte[]{tempX, tempY, 0, 0};

        this.setImageBitmap(bitmap);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmapWidth, bitmapHeight);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        params.rightMargin = rightMargin;
        params.bottomMargin = bottomMargin;

        tempLayout.addView(this, params);

        if(listener != null){
            listener.onSuccess(CameraSteeringWheelView.CommandOption.THREE_D_ZOOM_LOCATE, command);
        }
    }
}
