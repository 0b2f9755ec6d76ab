package tips.view.guide;

import android.content.Context;
import android.content.SharedPreferences;

/** Store behind ShowTipsView; the overlay only creates it with its context. */
public class ShowTipsHelper {

    public SharedPreferences preferences;

    public ShowTipsHelper(Context context) {
        // Every ShowTipsHelper shares this one private "showtips" file, whatever context it is
        // given.
        preferences = context.getSharedPreferences("showtips", Context.MODE_PRIVATE);
    }
}
