/*
 * Two byte masks drive the row: prePointInfo marks saved slots and selectMask marks slots picked
 * for deletion. refresh repaints all five slots from both masks after every change. Taps, long
 * presses and the delete button read the masks. Saved slots change only through addPrepoint and
 * DeletePrepoint, never on the tap itself.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The five preset positions of a camera (bit i of the preset mask set: slot i+1 holds a preset).
 * A free slot saves the current view there; a saved slot turns the camera there, a long press on it
 * toggles its selection, and the delete button hands the selected slots (names and mask) to the listener.
 */
public class RememberPontPopWindow extends BasePopWindow {
    public static final int COUNT = 5;
    public Context context;
    public Contact contact;
    /**
     * Bit i stands for slot i+1; the loops here read only the low five bits.
     */
    public byte prePointInfo, selectMask;
    public TextView[] slots = new TextView[COUNT];
    public prepointPopwindow.OnPopwindowListner listner;

    public RememberPontPopWindow(Context context, Contact contact, byte prePointInfo) {
        super(context);
        this.context = context;
        this.contact = contact;
        this.prePointInfo = prePointInfo;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(0xcc000000);
        int pad = BaseDialog.dp(context, 8);
        row.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < COUNT; i++) {
            final int index = i;
            TextView slot = new TextView(context);
            slot.setGravity(Gravity.CENTER);
            slot.setText(String.valueOf(i + 1));
            slot.setOnClickListener(v -> onSlotClick(index));
            slot.setOnLongClickListener(v -> {
                // Reads the field, not the constructor argument, so a slot saved later through
                // addPrepoint can be selected. A free slot ignores the long press but still
                // consumes it, so no click follows.
                if ((this.prePointInfo >> index & 1) == 1) {
                    // XOR flips the bit, so a second long press deselects; mask 0b00101 with index
                    // 2 gives 0b00001.
                    selectMask ^= 1 << index;
                    refresh();
                }
                return true;
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BaseDialog.dp(context, 48), BaseDialog.dp(context, 36));
            lp.rightMargin = pad;
            row.addView(slot, lp);
            slots[i] = slot;
        }
        ImageView delete = new ImageView(context);
        delete.setImageResource(android.R.drawable.ic_menu_delete);
        delete.setOnClickListener(v -> {
            // With no listener the selection is kept and nothing is reported.
            if (listner == null) return;
            List<String> points = new ArrayList<>();
            for (int i = 0; i < COUNT; i++) {
                // Names are the 1-based slot labels; mask 0b01010 yields "2" and "4".
                if ((selectMask >> i & 1) == 1) points.add(String.valueOf(i + 1));
            }
            // The selection is not cleared here; it is cleared bit by bit when DeletePrepoint
            // reports the removal.
            listner.onDeletePrepoint(points, selectMask);
        });
        row.addView(delete);
        setContentView(row);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        refresh();
    }

    private void onSlotClick(int index) {
        // A free slot asks the listener to save a preset there. A saved slot sends its 0-based
        // index straight through Utils, together with the contact's real id and password.
        if ((prePointInfo >> index & 1) == 0) {
            if (listner != null) listner.addPrepoint(index);
        } else {
            Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 0, index);
        }
    }

    private void refresh() {
        for (int i = 0; i < COUNT; i++) {
            boolean saved = (prePointInfo >> i & 1) == 1, chosen = (selectMask >> i & 1) == 1;
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(BaseDialog.dp(context, 4));
            bg.setColor(saved ? 0xff2b8cf6 : 0x33ffffff);
            // Unselected slots get a stroke of colour 0, which is fully transparent, so the border
            // vanishes but keeps its width.
            bg.setStroke(BaseDialog.dp(context, 2), chosen ? 0xfff44336 : 0);
            slots[i].setBackground(bg);
            slots[i].setTextColor(0xffffffff);
        }
    }

    /** The device saved a preset in slot index. */
    public void addPrepoint(int index) {
        // Indexes outside 0 to 4 are ignored.
        if (index < 0 || index >= COUNT) return;
        prePointInfo |= 1 << index;
        refresh();
    }

    /** The device deleted the presets of the given mask. */
    public void DeletePrepoint(byte mask) {
        // Clears the reported bits from both masks, so deleted slots lose their saved and selected
        // marks together; saved 0b00111 with mask 0b00010 leaves 0b00101.
        prePointInfo &= ~mask;
        selectMask &= ~mask;
        refresh();
    }

    public void disMiss() {
        dismiss();
    }

    public void setOnPopwindowListner(prepointPopwindow.OnPopwindowListner listner) {
        this.listner = listner;
    }
}
