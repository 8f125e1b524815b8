/*
 * Rebuilds CoursewareErrorSimilarQuestion objects for Android's Parcelable machinery by handing
 * the whole parcel to the model's own constructor, and makes typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;

public final class CoursewareErrorSimilarQuestionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new CoursewareErrorSimilarQuestion(parcel);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new CoursewareErrorSimilarQuestion[size];
    }
}
