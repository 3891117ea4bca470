/*
 * Declares callbacks that a presenter uses to show a treasure node or a message.
 */
package app.treasure.view;

import com.mirovex.mvp.MvpView;
import com.kg.v1.model.TreasureNode;

public interface TreasureView extends MvpView {

    public void showTreasureNode(TreasureNode result, boolean isFromAdcfg);

    public void showTreasureMessage(String msg);

}
