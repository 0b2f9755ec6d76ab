// Stand-in for the app's fork of ultra-pull-to-refresh (not served): PtrSmartDefenceHeader, the fork's header
// for the cloud-alarm list; here the same spinner-and-text header as PtrClassicDefaultHeader.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrSmartDefenceHeader extends PtrClassicDefaultHeader {
    public PtrSmartDefenceHeader(Context context) {
        super(context);
    }

    public PtrSmartDefenceHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
