/*
 * Adapter that builds its rows in code rather than from a layout file: a square ImageView above a
 * centred white number label, both as wide as the thumbnail dimension resource. The list starts
 * with one null slot per page and grows or shrinks one slot at a time at its end. getView draws
 * slot i with the label i+1 and picks the frame and label colours by comparing i with the selected
 * index.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The page thumbnails of a class note: a picture with the page number under it. The selected row
 * has a red frame and label, the others black and gray. A row keeps its ImageTextHolder as tag.
 */
public final class ImageTextList extends BaseAdapter {

    /** null while a page has no thumbnail yet. */
    private final List<Bitmap> thumbnails = new ArrayList<Bitmap>();

    /**
     * Defaults to 0, so the first row shows as selected until another index is set. No range check
     * is made, so an index past the end leaves no row selected.
     */
    private int selectedPosition;

    public ImageTextList(int count) {
        for (int i = 0; i < count; i++) {
            thumbnails.add(null);
        }
    }

    /** An index outside the list is ignored. */
    public void setThumbnail(int index, Bitmap bitmap) {
        if (index >= 0 && index < thumbnails.size()) {
            thumbnails.set(index, bitmap);
        }
    }

    /**
     * Appends an empty slot, so the new last row shows only its frame and number.
     */
    public void addPlaceholder() {
        thumbnails.add(null);
    }

    public void removeLast() {
        if (!thumbnails.isEmpty()) {
            thumbnails.remove(thumbnails.size() - 1);
        }
    }

    /**
     * Recycles each live bitmap and empties its slot, so later getView calls draw empty frames
     * instead of a recycled bitmap. The count is unchanged.
     */
    public void recycleBitmaps() {
        for (int i = 0; i < thumbnails.size(); i++) {
            Bitmap bitmap = thumbnails.get(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            thumbnails.set(i, null);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; rows take the new colours the next time getView runs for them.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return thumbnails.size();
    }

    @Override
    public Object getItem(int position) {
        return thumbnails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        Resources res = context.getResources();
        ImageTextHolder holder;
        // A row is built only when no recycled view is offered; a reused row is expected to carry
        // the holder tag set in this branch.
        if (convertView == null) {
            int size = res.getDimensionPixelSize(R.dimen.class_note_thumbnail_item_image_width_and_height);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            holder = new ImageTextHolder(this);
            holder.image = new ImageView(context);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The padding lets the frame background show around the picture.
            holder.image.setPadding(2, 2, 2, 2);
            row.addView(holder.image, new LinearLayout.LayoutParams(size, size));
            holder.text = new TextView(context);
            holder.text.setGravity(Gravity.CENTER);
            holder.text.setTextColor(Color.WHITE);
            row.addView(holder.text, new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ImageTextHolder) convertView.getTag();
        }
        // A null slot clears any picture left on a recycled row by its previous position.
        holder.image.setImageBitmap(thumbnails.get(position));
        holder.text.setText(String.valueOf(position + 1));
        boolean selected = position == selectedPosition;
        holder.image.setBackgroundResource(selected ? R.drawable.red_rect_shape : R.drawable.black_rect_shape);
        holder.text.setBackgroundColor(res.getColor(selected ? R.color.red_f00 : R.color.gray_666666));
        return convertView;
    }
}
