/*
 * Reads and writes the camera's FTP upload setting as raw byte frames rather than named extras.
 * readSettings requests the config, save builds a write frame from the on/off value and the typed
 * host, and onAnswer parses the frames that come back. The on/off ChoiceRow is given no answer
 * actions, so onAnswer feeds it by hand: show on a read, done on a write result.
 */
package com.landalia.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quareza.R;

import java.nio.charset.StandardCharsets;

import sdk.device.core.command.CommandPrefix;

/**
 * REPLACE_FTP_CONTROL: whether the camera uploads to an FTP server, and the server's address. The
 * camera's FTP frame: byte 1 the option (1 read, 2 write), byte 2 the result, byte 3 on (1) or off,
 * then the address.
 */
public class FtpControlFrag extends BaseControlFrag {
    public static final byte SET_FTP = 2;
    public ChoiceRow usable;
    public EditText hostname;

    @Override
    protected int layoutId() {
        return R.layout.fragment_ftp_control;
    }

    @Override
    protected String[] actions() {
        return new String[]{"RET_GET_FTP_CONFIG_INFO", "RET_SET_FTP_CONFIG_INFO", "ACK_GET_FTP_INFO"};
    }

    @Override
    protected void initComponent(View view) {
        hostname = view.findViewById(R.id.hostname);
        // the camera's FTP answers are frames: onAnswer reads them
        usable = new ChoiceRow(view, R.id.ftp_tv_setting, R.id.ftp_sv_btn, R.array.settings_on_off, (id, pwd, value, ip) -> save(value),
                null, null, null);
        // Math.max turns a negative usable.value into 0, so the frame never carries a negative
        // switch byte.
        view.findViewById(R.id.ftp_save_btn).setOnClickListener(v -> save(Math.max(usable.value, 0)));
    }

    public void save(int on) {
        byte[] host = hostname.getText().toString().trim().getBytes(StandardCharsets.UTF_8);
        // Four header bytes, then the host: an empty host gives a 4-byte frame, and an 11-byte
        // host gives 15.
        byte[] data = new byte[4 + host.length];
        data[0] = (byte) CommandPrefix.PREFIX;
        data[1] = SET_FTP;
        data[3] = (byte) on;
        System.arraycopy(host, 0, data, 4, host.length);
        device().setFtpConfigInfo(id(), pwd(), data, ip());
    }

    @Override
    protected void readSettings() {
        device().getFtpConfigInfo(id(), pwd(), ip());
    }

    @Override
    protected void onAnswer(String action, Intent intent) {
        byte[] data = intent.getByteArrayExtra("data");
        // Answers for other cameras, and frames too short to hold the result byte, are dropped.
        // The read branch also needs byte 3.
        if (!id().equals(intent.getStringExtra("iSrcID")) || data == null || data.length < 3) {
            return;
        }
        if (action.equals("RET_GET_FTP_CONFIG_INFO") && data.length >= 4) {
            usable.show(data[3]);
            // Everything after byte 3 is the host, decoded as UTF-8 to match how save encodes it.
            hostname.setText(new String(data, 4, data.length - 4, StandardCharsets.UTF_8));
        } else if (action.equals("RET_SET_FTP_CONFIG_INFO")) {
            usable.done(data[2]);
        }
    }
}
