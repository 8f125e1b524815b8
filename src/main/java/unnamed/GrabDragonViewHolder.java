/*
 * Holds the views of one grab row so that recycled rows skip lookups; it is filled once at
 * inflation and stored as that row's tag.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GrabDragonViewHolder {

    TextView usernameText;
    TextView priceText;
    TextView timeText;
    ImageView avatarView;

    TextView contentText;
    ImageView problemImage;

    LinearLayout soundLayout;

    Button answerButton;
    Button questionButton;

    final GrabDragonAdapter adapter;

    GrabDragonViewHolder(GrabDragonAdapter adapter) {
        this.adapter = adapter;
    }

}
