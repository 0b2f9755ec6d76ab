/*
 * Grid adapter over one list of LocalRec items, with a set of marked items and a select-mode flag
 * that together decide each cell's check mark and what a tap does. Select mode can start with
 * nothing, one given picture or everything marked, and leaving it clears the marks. deleteSelShots
 * removes the marked files from disk and from the list and reports them as ScreenShotImage
 * objects. notifyDelImgByPos drops one item without touching its file. Cells are FrameLayouts
 * built in code, and each thumbnail is decoded again on every bind.
 */
package com.landalia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.landalia.activity.ImageSeeActivity;
import com.landalia.entity.FilterOption;
import com.landalia.entity.LocalRec;
import com.landalia.entity.ScreenShotImage;
import com.landalia.listener.OnViewChangedListener;
import com.landalia.widget.BaseDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The picture grid of one day in the album: thumbnails of the saved pictures and videos. Outside
 * select mode a tap opens the item in ImageSeeActivity; in select mode a tap marks or unmarks it,
 * and deleteSelShots deletes the marked files.
 */
public class ImageBrowserAdapter extends BaseAdapter {
    public Context context;
    public OnViewChangedListener onViewChangedListener;
    public List<LocalRec> recList;
    public FilterOption filterOption;
    /**
     * While this is false, taps open the viewer and no check mark shows.
     */
    public boolean selMode;
    /**
     * Marks are held as objects, not positions, so they stay on the right items when others are
     * removed.
     */
    public final Set<LocalRec> selected = new HashSet<>();

    public ImageBrowserAdapter(Context context, OnViewChangedListener onViewChangedListener, List<LocalRec> recList, FilterOption filterOption) {
        this.context = context;
        this.onViewChangedListener = onViewChangedListener;
        // A null list becomes an empty one, so getCount and the loops below never meet null.
        this.recList = recList == null ? new ArrayList<>() : recList;
        this.filterOption = filterOption;
    }

    public void setSelMode() {
        selMode = true;
        notifyDataSetChanged();
    }

    /** Select mode with the given picture already marked. */
    public void setSelMode(ScreenShotImage image) {
        selMode = true;
        for (LocalRec rec : recList) {
            // Marks every item whose file equals the picture's file. A null image marks nothing
            // but still turns select mode on.
            if (image != null && rec.getFile() != null && rec.getFile().equals(image.getFile())) selected.add(rec);
        }
        notifyDataSetChanged();
    }

    public void existSelectMode() {
        selMode = false;
        selected.clear();
        notifyDataSetChanged();
    }

    public void selecteAll() {
        selMode = true;
        // Marks everything in the list now; items added to recList later are not marked.
        selected.addAll(recList);
        notifyDataSetChanged();
    }

    public void cancelSelectAll() {
        // Clears the marks but stays in select mode, unlike existSelectMode.
        selected.clear();
        notifyDataSetChanged();
    }

    public boolean hasNoShotChoose() {
        return selected.isEmpty();
    }

    /** Deletes the marked files and returns them. */
    public List<ScreenShotImage> deleteSelShots() {
        List<ScreenShotImage> deleted = new ArrayList<>();
        // Loops over a copy of the set. An entry is returned for each marked item, even one with a
        // null file, and each item is then removed from recList.
        for (LocalRec rec : new ArrayList<>(selected)) {
            if (rec.getFile() != null) rec.getFile().delete();
            ScreenShotImage image = new ScreenShotImage();
            image.setFile(rec.getFile());
            image.setRecType(rec.type);
            deleted.add(image);
            recList.remove(rec);
        }
        selected.clear();
        notifyDataSetChanged();
        return deleted;
    }

    /**
     * Drops the item from both the list and the marks without deleting its file.
     */
    public void notifyDelImgByPos(LocalRec rec) {
        recList.remove(rec);
        selected.remove(rec);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recList.size();
    }

    @Override
    public Object getItem(int position) {
        return recList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseDialog.dp(context, 90)));
            ImageView thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView check = new ImageView(context);
            check.setImageResource(android.R.drawable.checkbox_on_background);
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END | android.view.Gravity.TOP));
        }
        LocalRec rec = recList.get(position);
        ((ImageView) cell.getChildAt(0)).setImageBitmap(thumbnail(rec));
        // Child 1 is the check mark, added second when the cell is built. It shows only in select
        // mode, and only for marked items.
        cell.getChildAt(1).setVisibility(selMode && selected.contains(rec) ? View.VISIBLE : View.GONE);
        cell.setOnClickListener(v -> {
            if (selMode) {
                // Toggles the mark: remove returns false when the item was not marked, and it is
                // then added.
                if (!selected.remove(rec)) selected.add(rec);
                notifyDataSetChanged();
            } else {
                Intent intent = new Intent(context, ImageSeeActivity.class);
                intent.putExtra("localrec", rec);
                intent.putExtra("filterOption", filterOption);
                context.startActivity(intent);
            }
        });
        return cell;
    }

    private Bitmap thumbnail(LocalRec rec) {
        // A record with no file gets a null bitmap, which leaves the cell blank.
        if (rec.getFile() == null) return null;
        String path = rec.getFile().getPath();
        // Videos get a frame thumbnail from the platform; any other type is decoded as an image
        // file.
        if (rec.type == LocalRec.Type.TypeVideo) {
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at 1/8 of each side, or 1/64 of the pixels: a 1920 x 1080 picture becomes 240 x
        // 135.
        options.inSampleSize = 8;
        return BitmapFactory.decodeFile(path, options);
    }
}
