package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.utils.T;
import com.quareza.R;

import java.util.ArrayList;
import java.util.List;

import sdk.device.core.DeviceCommander;

/**
 * A page of the P2P settings screen, swapped in by MainControlActivity for a row of MainControlFrag
 * (args "contact", "connectType" and the extras of the row's broadcast). On opening it asks the
 * camera for the values of its topic and shows the camera's answers, SettingListener's
 * com.quareza.RET_* / ACK_* broadcasts. An ACK_* with 9999 (wrong device password) is sent on as
 * CONTROL_SETTING_PWD_ERROR, as MainControlFrag does; 9998 (no answer) is told in a toast. Most
 * pages are rows of ChoiceRow, read with the camera's NPC settings.
 */
public abstract class BaseControlFrag extends BaseFragment {
    /**
     * Cut off every received action before matching, so rows and actions() name their actions
     * without it.
     */
    public static final String PREFIX = "com.quareza.";
    public Context mContext;
    public Contact mContact;
    public boolean isRegFilter = false;
    public final List<ChoiceRow> rows = new ArrayList<>();

    /** The page's layout. */
    protected abstract int layoutId();

    protected abstract void initComponent(View view);

    /** The answers the page listens for besides its rows', without the com.quareza. prefix. */
    protected String[] actions() {
        return new String[0];
    }

    /** Asks the camera for the values the page shows. */
    protected void readSettings() {
        device().getNpcSettings(id(), pwd(), ip());
    }

    /** One of the page's answers (its action without the prefix): a row's value or the result of its change. */
    protected void onAnswer(String action, Intent intent) {
        // Every row is checked, so one answer updates each row that shares its action.
        for (ChoiceRow row : rows) {
            if (action.equals(row.readAction)) {
                row.show(intent.getIntExtra(row.readExtra, -1));
            } else if (action.equals(row.setAction)) {
                // "result" wins. "state" is read only when "result" is absent, and -1 is used when
                // neither is there.
                row.done(intent.getIntExtra("result", intent.getIntExtra("state", -1)));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // The arguments must hold "contact"; without it id(), pwd() and ip() throw
        // NullPointerException.
        mContact = (Contact) getArguments().getSerializable("contact");
        View root = inflater.inflate(layoutId(), container, false);
        // Runs before regFilter so the rows it creates are in the list the filter is built from.
        initComponent(root);
        regFilter();
        // Asked last, once the receiver listens, so an early answer is not lost.
        readSettings();
        return root;
    }

    public void regFilter() {
        IntentFilter filter = new IntentFilter(PREFIX + "ACK_RET_CHECK_PASSWORD");
        filter.addAction(PREFIX + "ACK_RET_GET_NPC_SETTINGS");
        for (String action : actions()) {
            filter.addAction(PREFIX + action);
        }
        for (ChoiceRow row : rows) {
            for (String action : new String[]{row.readAction, row.setAction}) {
                // A row with null actions, whose page reads the answers itself, adds nothing to
                // the filter.
                if (action != null) {
                    filter.addAction(PREFIX + action);
                }
            }
        }
        // Android 13 and later take an export flag; RECEIVER_NOT_EXPORTED takes broadcasts only
        // from this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(br, filter);
        }
        isRegFilter = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag keeps unregisterReceiver from running without a registration, which would throw
        // IllegalArgumentException.
        if (isRegFilter) {
            mContext.unregisterReceiver(br);
            isRegFilter = false;
        }
    }

    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action in the filter starts with PREFIX, so this leaves e.g. "RET_GET_BUZZER".
            String action = intent.getAction().substring(PREFIX.length());
            int ack = intent.getIntExtra("result", intent.getIntExtra("state", -1));
            if (action.startsWith("ACK") && ack == DeviceCommander.PASSWORD_ERROR) {
                passwordError();
            } else if (action.startsWith("ACK") && ack == 9998) {
                T.showShort(mContext, R.string.ack_timeout);
            } else if (!action.equals("ACK_RET_CHECK_PASSWORD") && !action.equals("ACK_RET_GET_NPC_SETTINGS")) {
                onAnswer(action, intent);
            }
        }
    };

    public void passwordError() {
        mContext.sendBroadcast(new Intent(PREFIX + "CONTROL_SETTING_PWD_ERROR"));
    }

    /** The camera's answer to a change: 0 is done. */
    public void showResult(int result) {
        T.showShort(mContext, result == 0 ? R.string.setting_success : R.string.setting_fail);
    }

    public DeviceCommander device() {
        return DeviceCommander.getInstance();
    }

    public String id() {
        return mContact.getRealContactID();
    }

    public String pwd() {
        return mContact.contactPassword;
    }

    public int ip() {
        return mContact.getDeviceIp();
    }

    /** A DeviceCommander setter of one value. */
    public interface Setter {
        void set(String id, String pwd, int value, int ip);
    }

    /**
     * A row that shows the camera's value by its name (a string array indexed by value) and, when
     * tapped, sends the next value; the value changes on screen when the camera says it is done.
     * The camera tells the value with readAction (in readExtra) and the result of a change with
     * setAction ("result" or "state"); a page handles answers of another form itself (null actions).
     */
    public class ChoiceRow implements View.OnClickListener {
        public final TextView text;
        public final String[] names;
        public final Setter setter;
        public final String readAction, readExtra, setAction;
        /**
         * value -1: the camera has not told its value yet. sent -1: no change is waiting for an
         * answer.
         */
        public int value = -1, sent = -1;

        public ChoiceRow(View root, int rowId, int textId, int namesId, Setter setter, String readAction, String readExtra,
                         String setAction) {
            text = root.findViewById(textId);
            names = getResources().getStringArray(namesId);
            this.setter = setter;
            this.readAction = readAction;
            this.readExtra = readExtra;
            this.setAction = setAction;
            root.findViewById(rowId).setOnClickListener(this);
            rows.add(this);
        }

        public void show(int v) {
            value = v;
            // A value outside the names array shows as its number, e.g. 5 with two names shows
            // "5".
            text.setText(v >= 0 && v < names.length ? names[v] : String.valueOf(v));
        }

        @Override
        public void onClick(View v) {
            // -1: the camera has not told its value yet
            if (value < 0) {
                return;
            }
            // Steps through the names and wraps, e.g. with two names 1 goes to 0.
            sent = (value + 1) % names.length;
            setter.set(id(), pwd(), sent, ip());
        }

        public void done(int result) {
            // Only a success for a change this row sent moves the shown value; an answer with
            // nothing sent only toasts.
            if (result == 0 && sent >= 0) {
                show(sent);
            }
            // Cleared either way, so a later success without a new tap changes nothing.
            sent = -1;
            showResult(result);
        }
    }
}
