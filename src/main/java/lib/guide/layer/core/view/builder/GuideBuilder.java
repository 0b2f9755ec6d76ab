/*
 * Builds a full-screen, non-cancelable dialog and fills it with one page at a time, in the order
 * pages were added. Each tap on the page layout calls showPage again, which advances index. Once
 * the list is used up, the dialog closes and the finish broadcast goes out. show must be called
 * after the pages are added, since it starts from index 0.
 */
package lib.guide.layer.core.view.builder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.guide.layer.core.bean.GuidePage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The new-user guide: a full-screen layer over the activity showing the guide pages, then the
 * guide images, one per tap. After the last one it closes and broadcasts "start_experience", on
 * which the start screen moves on.
 */
public class GuideBuilder {
    /**
     * The action of the broadcast sent once the last page has been tapped.
     */
    public static final String ACTION_FINISH = "start_experience";

    public Activity activity;
    public List<GuidePage> pages = new ArrayList<>();
    public Dialog dialog;
    public int index;

    public GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public GuideBuilder addGuidePages(GuidePage... guidePages) {
        pages.addAll(Arrays.asList(guidePages));
        return this;
    }

    /**
     * Each image becomes a page with empty title and content, so showPage shows only the image.
     */
    public GuideBuilder setGuideImages(int[] images) {
        for (int image : images) {
            pages.add(new GuidePage("", "", image));
        }
        return this;
    }

    public void show() {
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Without cancel, back and outside touches cannot close the guide; the only way out is
        // tapping through to the end.
        dialog.setCancelable(false);
        index = 0;
        showPage();
        dialog.show();
    }

    private void showPage() {
        // Also hit right at show when no pages were added: the dialog is dismissed before it is
        // shown, and the broadcast still goes out.
        if (index >= pages.size()) {
            dialog.dismiss();
            activity.sendBroadcast(new Intent(ACTION_FINISH));
            return;
        }
        // The post-increment makes the next tap show the following page.
        GuidePage page = pages.get(index++);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // A resource id of 0 means no background or no image, so that view is skipped.
        if (page.backgroundRes != 0) {
            layout.setBackgroundResource(page.backgroundRes);
        }
        if (page.imageRes != 0) {
            ImageView image = new ImageView(activity);
            image.setImageResource(page.imageRes);
            layout.addView(image);
        }
        for (String text : new String[]{page.title, page.content, page.buttonText}) {
            // Empty or null texts add no view, so an image-only page holds just its ImageView.
            if (!TextUtils.isEmpty(text)) {
                TextView view = new TextView(activity);
                view.setGravity(Gravity.CENTER);
                view.setText(text);
                layout.addView(view);
            }
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage();
            }
        });
        // Replaces the previous page's layout in the same dialog instead of stacking dialogs.
        dialog.setContentView(layout);
    }
}
