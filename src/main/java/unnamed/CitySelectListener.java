package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep3Act;

/**
 * Row of the city list of register step 3: the city becomes the teacher's city.
 */
public final class CitySelectListener implements DialogInterface.OnClickListener {
    final RegisterStep3Act activity;
    /** True for the city list, the only list the screen shows. */
    final boolean isCityList;
    final String[] codes;
    final String[] names;

    public CitySelectListener(RegisterStep3Act activity, boolean isCityList, String[] codes, String[] names) {
        this.activity = activity;
        this.isCityList = isCityList;
        this.codes = codes;
        this.names = names;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RegisterStep3Act.setCityCode(activity, codes[which]);
        RegisterStep3Act.setCityName(activity, names[which]);
        RegisterStep3Act.getRegisterInfo(activity).setCityCode(codes[which]);
        RegisterStep3Act.getRegisterInfo(activity).setCityName(names[which]);
        RegisterStep3Act.getCityTv(activity).setCompoundDrawables(null, null, null, null);
        RegisterStep3Act.getCityTv(activity).setText(names[which]);
        RegisterStep3Act.dismissDialog(activity);
    }
}
