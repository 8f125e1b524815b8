/*
 * Rebuilds an ErrorQuestionStatisticalInformation from a Parcel. Seven int counters are read in a
 * fixed order, then the knowledge distribution list, and each value is handed to the model through
 * its static setters. The parcel carries no field names, so the read order must match the writer
 * exactly; swapping two counter reads would silently exchange their values.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionKnowledge;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionStatisticalInformation;

public final class ErrorQuestionStatisticalInformationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        ErrorQuestionStatisticalInformation self = new ErrorQuestionStatisticalInformation();
        ErrorQuestionStatisticalInformation.setErrorTotalNum(self, parcel.readInt());
        ErrorQuestionStatisticalInformation.setSystemErrorNum(self, parcel.readInt());
        ErrorQuestionStatisticalInformation.setImageErrorNum(self, parcel.readInt());
        ErrorQuestionStatisticalInformation.setUncorrectErrorNum(self, parcel.readInt());
        ErrorQuestionStatisticalInformation.setCorrectedErrorNum(self, parcel.readInt());
        ErrorQuestionStatisticalInformation.setCapturedErrorNum(self, parcel.readInt());
        ErrorQuestionStatisticalInformation.setUncapturedErrorNum(self, parcel.readInt());
        ErrorQuestionStatisticalInformation.setErrorDistribution(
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
