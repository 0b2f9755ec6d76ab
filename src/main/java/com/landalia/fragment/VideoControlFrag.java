/*
 * Shows two ChoiceRows: the video format, read and set through its own answer actions, and the
 * image reverse, which has a read action but no set answer. The reverse row's set result comes
 * from the ACK_VRET_SET_IMAGEREVERSE acknowledgement, which onAnswer passes to reverse.done. Every
 * other action goes to the base class.
 */
package com.landalia.fragment;

import android.content.Intent;
import android.view.View;

import com.quareza.R;

import sdk.device.core.DeviceCommander;

/** REPLACE_VIDEO_CONTROL: the camera's video format (PAL/NTSC) and its picture turned upside down. */
public class VideoControlFrag extends BaseControlFrag {
    public ChoiceRow reverse;

    @Override
    protected int layoutId() {
        return R.layout.fragment_video_control;
    }

    @Override
    protected String[] actions() {
        return new String[]{"ACK_VRET_SET_IMAGEREVERSE"};
    }

    @Override
    protected void initComponent(View view) {
        new ChoiceRow(view, R.id.choose_video_format, R.id.video_format_text, R.array.settings_video_formats, device()::setVideoFormat,
                "RET_GET_VIDEO_FORMAT", "type", "RET_SET_VIDEO_FORMAT");
        reverse = new ChoiceRow(view, R.id.change_image_reverse, R.id.image_reverse_text, R.array.settings_on_off,
                device()::setImageReverse, "RET_GET_IMAGE_REVERSE", "type", null);
    }

    @Override
    protected void onAnswer(String action, Intent intent) {
        if (action.equals("ACK_VRET_SET_IMAGEREVERSE")) {
            // the turn has no answer of its own: its acknowledgement (9997) says it is done
            int result = intent.getIntExtra("result", -1);
            // OK becomes 0 for done, and any other code is passed on unchanged; a missing result
            // gives -1.
            reverse.done(result == DeviceCommander.OK ? 0 : result);
        } else {
            super.onAnswer(action, intent);
        }
    }
}
