package tips.view.guide;

/** Told when a ShowTipsView overlay is dismissed by a click. */
public interface ShowTipsCallback {

    /**
     * Takes no argument, so a shared callback cannot tell which overlay was dismissed.
     */
    void onDismissed();
}
