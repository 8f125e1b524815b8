package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.model.InteractionMessage;
import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorHistory;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.model.FamousTeacherClassInformation;
import com.daltevan.android.threeminuteclassforteacher.model.MinclassInteractionMessage;
import com.daltevan.android.threeminuteclassforteacher.model.OneToOneInfo;

import java.util.List;

/**
 * The read order must match the record's write order exactly, in both position and type.
 */
public final class ErrorQuestionEnhancementRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        ErrorQuestionEnhancementRecord self = new ErrorQuestionEnhancementRecord();
        // Fields inherited from the base class come first in the parcel, so this read must stay
        // ahead of all the others.
        ErrorQuestionEnhancementRecord.readFromParcel(parcel, self);
        // This value is read as a raw long into the field, in the second position, directly after
        // the base fields.
        self.errorRecordId2 = parcel.readLong();
        ErrorQuestionEnhancementRecord.setErrorHistories(self,
                parcel.readArrayList(ErrorHistory.class.getClassLoader()));
        ErrorQuestionEnhancementRecord.setErrorQuestionUid(self, parcel.readString());
        ErrorQuestionEnhancementRecord.setSubsequentInteractionMessages(self,
                parcel.readArrayList(InteractionMessage.class.getClassLoader()));
        ErrorQuestionEnhancementRecord.setTeacherSolveMessages(self,
                parcel.readArrayList(MinclassInteractionMessage.class.getClassLoader()));
        ErrorQuestionEnhancementRecord.setSolveStatus(self, parcel.readInt());
        // Booleans travel as ints, and any value other than 1 reads back as false.
        ErrorQuestionEnhancementRecord.setHasNewAsked(self, parcel.readInt() == 1);
        ErrorQuestionEnhancementRecord.setAskedNum(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.setIsRemarkKen(self, parcel.readInt());
        // Nested parcelables are read with their own class's loader. A value written as null comes
        // back as null.
        ErrorQuestionEnhancementRecord.setSolveClass(self, (FamousTeacherClassInformation)parcel.readParcelable(
                FamousTeacherClassInformation.class.getClassLoader()));
        ErrorQuestionEnhancementRecord.setUploader(self, (User)parcel.readParcelable(
                User.class.getClassLoader()));
        ErrorQuestionEnhancementRecord.setQuestionId(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.setContent(self, parcel.readString());
        ErrorQuestionEnhancementRecord.setContentType(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.setAskedCreateTime(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.setAskedUnreadNum(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.setUserId(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.setUserName(self, parcel.readString());
        ErrorQuestionEnhancementRecord.setRewardGoldNum(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.setTeacherCommentReviewTimes(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.setAnswerUserHead(self, parcel.readString());
        ErrorQuestionEnhancementRecord.setQuestionAnswerTime(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.setQuestionSendTime(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.setCurrencyNum(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.setEducationPhase(self, parcel.readInt());
        // This int goes straight into the field, between the education phase and the teacher user
        // id.
        self.isSuccessful = parcel.readInt();
        ErrorQuestionEnhancementRecord.setTeacherUserId(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.setSimilarError(self,
                parcel.readArrayList(CoursewareErrorSimilarQuestion.class.getClassLoader()));
        ErrorQuestionEnhancementRecord.setDataType(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.setExplainNumber(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.setSolveErrorPicPath(self, parcel.readString());
        ErrorQuestionEnhancementRecord.setSolveKnowledge(self, parcel.readString());
        ErrorQuestionEnhancementRecord.setCoursewarePagesCount(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.setSolveKnowledgePicPath(self, parcel.readString());
        ErrorQuestionEnhancementRecord.setOldKnowledgeIds(self,
                parcel.readArrayList(List.class.getClassLoader()));
        ErrorQuestionEnhancementRecord.setSolveErrorPicId(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.setSolveErrorAudioId(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.setSolveErrorAudioPath(self, parcel.readString());
        ErrorQuestionEnhancementRecord.setSolveErrorAudioLength(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.setSolveKnowledgePicId(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.setSolveKnowledgeAudioId(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.setSolveKnowledgeAudioPath(self, parcel.readString());
        ErrorQuestionEnhancementRecord.setSolveKnowledgeAudioLength(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.setOneToOneInfos(self,
                parcel.readArrayList(OneToOneInfo.class.getClassLoader()));
        // The one-to-one infos are the last field. Anything appended to the writer must be read
        // after this line.
        return self;
    }

    @Override
    public final Object[] newArray(final int n) {
        return new ErrorQuestionEnhancementRecord[n];
    }
}
