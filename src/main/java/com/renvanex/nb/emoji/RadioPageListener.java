package com.renvanex.nb.emoji;

import android.support.v4.view.bq;
import android.widget.RadioButton;

public class RadioPageListener implements bq {
    private RadioButton[] radioButtons;



    public RadioPageListener(RadioButton[] radioButtons) {

        this.radioButtons = radioButtons;
    }


    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void a(int position) {
        // position must index radioButtons. Only this button is checked; no other button is
        // unchecked here.
        radioButtons[position].setChecked(true);
    }

    @Override
    public void b(int state) {

    }
}
