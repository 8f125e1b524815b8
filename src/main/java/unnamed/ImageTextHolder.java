package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for an ImageTextList item.
 */
public final class ImageTextHolder
{

// variables

    /**
     * source image view
     */
    public ImageView image;

    /**
     * display text view
     */
    public TextView text;

    /**
     * the holder owner
     */
    final ImageTextList owner;

// constructors

    /**
     * default constructor
     *
     * @param owner the list that owns this holder
     */
    public ImageTextHolder(ImageTextList owner)
    {
        // The owning list is fixed here; the field is final, so a holder never moves to another
        // list.
        this.owner = owner;
    }
}
