package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionKnowledge;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionStatisticalInformation;

/**
 * There are seven counts in a fixed order: total, solved, unsolved, enhanced, student, question
 * and knowledge. The knowledge list comes last. Swapping two reads silently swaps the counts,
 * because every one is an int.
 */
public final class ErrorQuestionStatisticalInformationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        ErrorQuestionStatisticalInformation self = new ErrorQuestionStatisticalInformation();
        ErrorQuestionStatisticalInformation.setTotalCount(self, parcel.readInt());
        ErrorQuestionStatisticalInformation.setSolvedCount(self, parcel.readInt());
        ErrorQuestionStatisticalInformation.setUnsolvedCount(self, parcel.readInt());
        ErrorQuestionStatisticalInformation.setEnhancedCount(self, parcel.readInt());
        ErrorQuestionStatisticalInformation.setStudentCount(self, parcel.readInt());
        ErrorQuestionStatisticalInformation.setQuestionCount(self, parcel.readInt());
        ErrorQuestionStatisticalInformation.setKnowledgeCount(self, parcel.readInt());
        ErrorQuestionStatisticalInformation.setKnowledges(
                self,
                parcel.readArrayList(ErrorQuestionKnowledge.class.getClassLoader())
        );
        return self;
    }

    @Override
    public final Object[] newArray(final int n) {
        return new ErrorQuestionStatisticalInformation[n];
    }
}
