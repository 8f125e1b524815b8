/*
 * Feeds the chat list from two lists that the setters copy in and read through one range of
 * positions: the solve list fills positions 0 to its size minus one, and the other list follows.
 * getView inflates a row only when none is recycled. It then resets the views a recycled row may
 * have changed and fills in an image, a voice label or text, plus a resend label for failed sends.
 * Taps call back into the activity to play a voice message, to resend, or to open the image pager
 * on that one image.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltevan.android.common.model.InteractionMessage;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.MinclassInteractionMessage;
import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the chat screen: the teacher's explanation messages first, then the follow-up messages.
 * Resource types: 1 and 5 text, 2 and 6 image, 3 voice. Send status 1 sending, 2 failed, 3 sent.
 */
public final class MessageChatAdapter extends BaseAdapter {

    public MessageChatAdapter(MessageChatingAct activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        imageLoader = ImageLoader.getInstance(activity);
    }

    public final void setMessages(List<InteractionMessage> messages) {
        // The list is copied, so later changes to the caller's list are not shown, and a null
        // argument throws; no redraw is requested here.
        this.messages = new ArrayList<InteractionMessage>(messages);
    }

    public final void setTeacherSolveMessages(List<MinclassInteractionMessage> solveMessages) {
        this.solveMessages = new ArrayList<MinclassInteractionMessage>(solveMessages);
    }

    @Override
    public final int getCount() {
        // Both lists count, so two solve messages and three others give five rows.
        return solveMessages.size() + messages.size();
    }

    @Override
    public final InteractionMessage getItem(int position) {
        // With two solve messages, position 3 gives messages.get(1); a position at or past
        // getCount throws.
        return position < solveMessages.size() ? solveMessages.get(position)
                : messages.get(position - solveMessages.size());
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so it changes whenever either list is replaced.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent is passed with attachToRoot false so the row gets the list's layout
            // params without being added to it.
            convertView = inflater.inflate(R.layout.message_chating_item_layout, parent, false);
        }
        TextView senderText = (TextView) convertView.findViewById(R.id.message_chating_item_sender);
        TextView contentText = (TextView) convertView.findViewById(R.id.message_chating_item_content);
        ImageView image = (ImageView) convertView.findViewById(R.id.message_chating_item_image);
        TextView statusText = (TextView) convertView.findViewById(R.id.message_chating_item_status);

        final InteractionMessage message = getItem(position);
        // A null sender becomes empty, so the row then starts with a space before the time.
        String sender = message.getSenderName() == null ? "" : message.getSenderName();
        senderText.setText(sender + " " + ErrorQuestionManager.formatDateTime(message.getCreateTime()));
        // These three resets come first because a recycled row may still carry a voice listener, a
        // visible image or hidden text from its last message.
        contentText.setOnClickListener(null);
        image.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        int type = message.getResourceType();
        if (type == 2 || type == 6) {
            contentText.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            imageLoader.display(image, message.getFilePath(), R.drawable.default_picture, R.drawable.load_fail_icon);
            // The pager gets a one-element array and index 0, so only this message's image can be
            // paged.
            image.setOnClickListener(new MessageChatImageClickListener(activity, new String[] {message.getFilePath()}, 0));
        } else if (type == 3) {
            // The label plus the duration formatted from the resource length stands in for the
            // voice content.
            contentText.setText(activity.getString(R.string.message_is_audio) + " "
                    + SoundRecordAndPlayService.formatDuration(message.getResourceLength()));
            contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onSoundPlayClick(message);
                }
            });
        } else {
            contentText.setText(message.getContentText());
        }
        // Only status 2 shows the resend label; every other status hides it, which also clears a
        // label left on a recycled row.
        if (message.getSendStatus() == 2) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's message, so a recycled row's label always
                    // resends the message it shows now.
                    activity.resendMessage(message);
                }
            });
        } else {
            statusText.setVisibility(View.GONE);
        }
        return convertView;
    }

    final MessageChatingAct activity;
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    /**
     * Both lists start empty so getCount and getView work before either setter is called.
     */
    private List<InteractionMessage> messages = new ArrayList<InteractionMessage>();
    private List<MinclassInteractionMessage> solveMessages = new ArrayList<MinclassInteractionMessage>();
}
