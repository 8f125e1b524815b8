/*
 * Opens the image pager for a chat image when it is clicked, starting at the index captured when
 * the listener was built.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;

public final class MessageChatImageClickListener
    implements android.view.View.OnClickListener
{

    public MessageChatImageClickListener(MessageChatingAct messagechatingact, String as[], int i)
    {
        activity = messagechatingact;
        strings = as;
        index = i;
    }

    @Override
    public final void onClick(View view)
    {
        // The array and index are passed on unchecked, so the index must be valid for that array
        // when the listener is created.
        ErrorCorrectExplainFirstActivity.openImagePager(activity, strings, index);
    }

    final MessageChatingAct activity;
    final int index;
    final String strings[];
}
