/*
 * Rebuilds an ErrorQuestionEnhancementRecord from a Parcel for Android's Parcelable machinery.
 * createFromParcel first lets the model's static readFromParcel consume its share of the parcel.
 * It then reads the remaining values one after another, through the model's static assign helpers
 * or by writing fields directly. The parcel is a plain sequence with no field tags, so every read
 * must match the type and position the writer used; adding, dropping or reordering one read shifts
 * every value after it. Nested lists and parcelables are rebuilt with the class loader of their
 * element type.
 */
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

public final class ErrorQuestionEnhancementRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        ErrorQuestionEnhancementRecord self = new ErrorQuestionEnhancementRecord();
        // Must run before every other read: it consumes the leading part of the parcel, and the
        // reads below start wherever it stops.
        ErrorQuestionEnhancementRecord.readFromParcel(parcel, self);
        // Written straight to the field rather than through an assign helper, but the long still
        // has to be taken at exactly this position.
        self.errorRecordId2 = parcel.readLong();
        // readArrayList gives back null when the writer stored a null list, so the error histories
        // may be null rather than empty.
        ErrorQuestionEnhancementRecord.assignErrorHistories(self,
                parcel.readArrayList(ErrorHistory.class.getClassLoader()));
        ErrorQuestionEnhancementRecord.assignErrorQuestionUid(self, parcel.readString());
        ErrorQuestionEnhancementRecord.assignSubsequentInteractionMessages(self,
                parcel.readArrayList(InteractionMessage.class.getClassLoader()));
        ErrorQuestionEnhancementRecord.assignTeacherSolveMessages(self,
                parcel.readArrayList(MinclassInteractionMessage.class.getClassLoader()));
        ErrorQuestionEnhancementRecord.assignSolveStatus(self, parcel.readInt());
        // Boolean carried as an int: only 1 gives true, so 0, 2 or -1 all give false.
        ErrorQuestionEnhancementRecord.assignHasNewAsked(self, parcel.readInt() == 1);
        ErrorQuestionEnhancementRecord.assignAskedNum(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.assignIsRemarkKen(self, parcel.readInt());
        // readParcelable returns null when a null object was written, so solveClass and the
        // uploader below may be null; the cast assumes the writer stored that exact type.
        ErrorQuestionEnhancementRecord.assignSolveClass(self, (FamousTeacherClassInformation)parcel.readParcelable(
                FamousTeacherClassInformation.class.getClassLoader()));
        ErrorQuestionEnhancementRecord.assignUploader(self, (User)parcel.readParcelable(
                User.class.getClassLoader()));
        ErrorQuestionEnhancementRecord.assignQuestionId(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.assignContent(self, parcel.readString());
        ErrorQuestionEnhancementRecord.assignContentType(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.assignAskedCreateTime(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.assignAskedUnreadNum(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.assignUserId(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.assignUserName(self, parcel.readString());
        ErrorQuestionEnhancementRecord.assignCapture(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.assignReviewTimes(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.assignUserHeadPortrait(self, parcel.readString());
        ErrorQuestionEnhancementRecord.assignQuestionAnswerTime(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.assignQuestionSendTime(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.assignCurrencyNum(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.assignEducationPhase(self, parcel.readInt());
        // Another direct field write; the int is kept as read, with no conversion to boolean.
        self.isSuccessful = parcel.readInt();
        ErrorQuestionEnhancementRecord.assignTeacherUserId(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.assignSimilarError(self,
                parcel.readArrayList(CoursewareErrorSimilarQuestion.class.getClassLoader()));
        ErrorQuestionEnhancementRecord.assignDataType(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.assignExplainNumber(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.assignSolveErrorPicPath(self, parcel.readString());
        ErrorQuestionEnhancementRecord.assignSolveKnowledge(self, parcel.readString());
        ErrorQuestionEnhancementRecord.assignCoursewarePagesCount(self, parcel.readInt());
        ErrorQuestionEnhancementRecord.assignSolveKnowledgePicPath(self, parcel.readString());
        ErrorQuestionEnhancementRecord.assignOldKnowledgeIds(self,
                parcel.readArrayList(List.class.getClassLoader()));
        ErrorQuestionEnhancementRecord.assignSolveErrorPicId(self, parcel.readLong());
        // Error audio is read as id (long), path (string), then length (long); the knowledge audio
        // group further down repeats the same three-step pattern, so both groups must keep this
        // order.
        ErrorQuestionEnhancementRecord.assignSolveErrorAudioId(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.assignSolveErrorAudioPath(self, parcel.readString());
        ErrorQuestionEnhancementRecord.assignSolveErrorAudioLength(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.assignSolveKnowledgePicId(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.assignSolveKnowledgeAudioId(self, parcel.readLong());
        ErrorQuestionEnhancementRecord.assignSolveKnowledgeAudioPath(self, parcel.readString());
        ErrorQuestionEnhancementRecord.assignSolveKnowledgeAudioLength(self, parcel.readLong());
        // Last value taken from the parcel; anything the writer put after the one-to-one list is
        // left unread.
        ErrorQuestionEnhancementRecord.assignOneToOneInfos(self,
                parcel.readArrayList(OneToOneInfo.class.getClassLoader()));
        return self;
    }

    @Override
    public final Object[] newArray(final int n) {
        // Only allocates the typed array with n null slots, for Parcel to fill when it reads
        // arrays of records.
        return new ErrorQuestionEnhancementRecord[n];
    }
}
