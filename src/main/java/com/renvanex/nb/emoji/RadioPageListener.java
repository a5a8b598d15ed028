/*
 * Keeps a set of radio buttons in step with a ViewPager by checking the button whose index equals
 * the selected page.
 */
package com.renvanex.nb.emoji;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

public class RadioPageListener implements ViewPager.OnPageChangeListener {
    private RadioButton[] radioButtons;



    public RadioPageListener(RadioButton[] radioButtons) {

        this.radioButtons = radioButtons;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This only checks the new button, and the array must cover every page index.
        radioButtons[position].setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
