package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.daltevan.android.threeminuteclassforteacher.R;

/**
 * Mirrors swipes onto the radio group, so the checked button always names the visible page.
 */
public class ErrorQuestionSelectLatitude$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    final ErrorQuestionSelectLatitude owner;
    
    public ErrorQuestionSelectLatitude$MyOnPageChangeListener(ErrorQuestionSelectLatitude owner) {
      this.owner = owner;
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    
    @Override
    public void onPageScrollStateChanged(int state) {}
    
    @SuppressWarnings("deprecation")
    @Override
    public void onPageSelected(int position) {
         // Only positions 0 to 2 map to a button, one per entry in pageViews. Adding a page needs
         // a new case here.
         int page=0;
         switch(position){  
         case 0:  
             page = R.id.error_records_list_latitude_unconquered_radiobutton;
                 break;  
         case 1:
             page = R.id.error_records_list_latitude_conquered_radiobutton;
                 break;  
         case 2:
             page = R.id.error_question_latitude_count_radiobutton;
                 break;  
         default:  
                 break;  
         }  
         RadioButton radioButton = (RadioButton)owner.radioGroup.findViewById(page);
         // Checking an already-checked button raises no change event. This keeps the
         // setCurrentItem call in onCheckedChanged from looping back here.
         radioButton.setChecked(true);
    }
}
