package com.renvanex.nb.baseui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EdgeEffect;

/**
 * Edge effect of a list that bounces past its ends: the list itself moves, so no glow is drawn.
 */
class EdgeGlowEffect extends EdgeEffect {

    EdgeGlowEffect(View view, Context context) {
        super(context);
    }

    @Override
    public boolean draw(Canvas canvas) {
        return false;
    }
}
