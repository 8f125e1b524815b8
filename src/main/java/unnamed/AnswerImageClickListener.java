/*
 * Opens the image pager when a picture is tapped. It sends the stored URL list as a string array
 * together with the tapped index, so the pager starts on that image.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daltevan.android.common.activity.ImagePagerActivity;

import java.util.List;

final class AnswerImageClickListener implements View.OnClickListener {

	private final ErrorHistoryAdapter owner;

	private final List urls;

	private final Context context;

	private final int position;

	AnswerImageClickListener(final ErrorHistoryAdapter readExerciseAdapter, final List fullImageUrls,
	        final Context context, final int position) {
		owner = readExerciseAdapter;
		urls = fullImageUrls;
		this.context = context;
		this.position = position;
	}

	@Override
	public final void onClick(final View view) {
		// Passing a zero-length array makes toArray allocate a String array of the right size. The
		// cast holds only if every element of the raw list is a String.
		final String[] images = (String[]) urls.toArray(new String[0]);
		final Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("pic_urls", images);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

}
