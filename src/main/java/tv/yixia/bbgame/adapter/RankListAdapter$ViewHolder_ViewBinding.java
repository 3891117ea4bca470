/*
 * Connects the seven view fields of a RankListAdapter.ViewHolder to children of a rank row, and
 * releases them again. The constructor resolves each child by id and checks its type, including
 * the custom RankValueTextView, and unbind() nulls the same seven fields. After the first unbind()
 * target is null, so any further call throws IllegalStateException instead of clearing again.
 */
package tv.yixia.bbgame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.yixia.bbgame.R;
import tv.yixia.bbgame.widget.RankValueTextView;

public class RankListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RankListAdapter.ViewHolder target;

  @UiThread
  public RankListAdapter$ViewHolder_ViewBinding(RankListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent from the row or names a view of another
    // type. A row missing any of these children therefore fails when the holder is created, not
    // later when it is bound.
    target.mRankValueTextView = Utils.findRequiredViewAsType(source, R.id.rank_value_tx, "field 'mRankValueTextView'", RankValueTextView.class);
    target.mRankFaceImageView = Utils.findRequiredViewAsType(source, R.id.rank_face_image, "field 'mRankFaceImageView'", ImageView.class);
    target.mRankNickNameTextView = Utils.findRequiredViewAsType(source, R.id.rank_nick_name, "field 'mRankNickNameTextView'", TextView.class);
    target.mRankVipLevelTextView = Utils.findRequiredViewAsType(source, R.id.rank_vip_level, "field 'mRankVipLevelTextView'", TextView.class);
    target.mRankCountTextView = Utils.findRequiredViewAsType(source, R.id.rank_count_label, "field 'mRankCountTextView'", TextView.class);
    target.mPrizeIconImageView = Utils.findRequiredViewAsType(source, R.id.prize_icon_image, "field 'mPrizeIconImageView'", ImageView.class);
    target.mPrizeTitleTextView = Utils.findRequiredViewAsType(source, R.id.prize_title_tx, "field 'mPrizeTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what lets the check above reject a second
    // unbind().
    this.target = null;

    target.mRankValueTextView = null;
    target.mRankFaceImageView = null;
    target.mRankNickNameTextView = null;
    target.mRankVipLevelTextView = null;
    target.mRankCountTextView = null;
    target.mPrizeIconImageView = null;
    target.mPrizeTitleTextView = null;
  }
}
