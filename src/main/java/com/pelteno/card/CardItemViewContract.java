package com.pelteno.card;

import android.view.View;

/**
 * What a card view does for its base class: clicks on its own views come to onClick2, and
 * reset clears it before it shows other data.
 */
public interface CardItemViewContract {

    void onClick2(View v);

    void reset();
}
