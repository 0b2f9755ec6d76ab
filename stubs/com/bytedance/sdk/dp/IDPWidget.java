// Stand-in for the Pangle content (dp) news widget SDK (not served; content service): IDPWidget, a feed widget shown through its fragment.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();
}
