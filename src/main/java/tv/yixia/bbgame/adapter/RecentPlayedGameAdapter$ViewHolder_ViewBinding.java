/*
 * Binds the icon, title flex layout, label and play-button fields of a
 * RecentPlayedGameAdapter.ViewHolder to children of a row, and nulls them in unbind(). The title
 * field is typed as a FlexboxLayout, so the row layout must use that class for this id. Calling
 * unbind() a second time throws, because target is already cleared.
 */
package tv.yixia.bbgame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import tv.yixia.bbgame.R;

public class RecentPlayedGameAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecentPlayedGameAdapter.ViewHolder target;

  @UiThread
  public RecentPlayedGameAdapter$ViewHolder_ViewBinding(RecentPlayedGameAdapter.ViewHolder target,
                                                        View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view has another type, which
    // surfaces layout mismatches as soon as a holder is created.
    target.playedGameItemIcon = Utils.findRequiredViewAsType(source, R.id.played_game_item_icon, "field 'playedGameItemIcon'", ImageView.class);
    target.playedGameItemTitleLy = Utils.findRequiredViewAsType(source, R.id.played_game_item_title_ly, "field 'playedGameItemTitleLy'", FlexboxLayout.class);
    target.playedGameItemLable = Utils.findRequiredViewAsType(source, R.id.played_game_item_lable, "field 'playedGameItemLable'", TextView.class);
    target.playedGameItemPlaybut = Utils.findRequiredViewAsType(source, R.id.played_game_item_playbut, "field 'playedGameItemPlaybut'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentPlayedGameAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first is what makes the guard above catch a repeated unbind().
    this.target = null;

    target.playedGameItemIcon = null;
    target.playedGameItemTitleLy = null;
    target.playedGameItemLable = null;
    target.playedGameItemPlaybut = null;
  }
}
