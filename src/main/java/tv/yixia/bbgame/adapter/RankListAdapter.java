/*
 * Feeds a ranking list in which an optional header view sits ahead of the RankData rows. When
 * hasHeader is set, every row shifts down by one: getItemCount adds a slot, getItemViewType
 * reports TYPE_HEADER at position 0, and bindRankItem subtracts one before reading data.
 * onCreateViewHolder wraps the caller's headerView for that slot instead of inflating a layout. A
 * header view must therefore be supplied through setHeaderView before a list with hasHeader is
 * laid out.
 */
package tv.yixia.bbgame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import image.ImageLoader;

import tv.yixia.bbgame.R;
import tv.yixia.bbgame.base.BaseRecyclerAdapter;
import tv.yixia.bbgame.model.PrizeData;
import tv.yixia.bbgame.model.RankData;
import tv.yixia.bbgame.widget.RankValueTextView;

/**
 * Description  : 排行榜适配器
 */
public class RankListAdapter extends BaseRecyclerAdapter<RankData, RecyclerView.ViewHolder> {
  private static final int TYPE_HEADER = 0; // 带头部
  private static final int TYPE_ITEM = 1; // 内容条目
  /**
   * This is used only when hasHeader is true, and the same instance becomes the header row's
   * itemView.
   */
  private View headerView;
  private boolean hasHeader;

  public RankListAdapter(Context context) {
    super(context);
  }

  public void setHeaderView(View headerView) {
    this.headerView = headerView;
  }

  public void setHasHeader(boolean hasHeader) {
    this.hasHeader = hasHeader;
  }

  @Override
  public int getItemCount() {
    int size = super.getItemCount();
    // For example, five ranks plus a header give six adapter positions.
    return hasHeader ? size + 1 : size;
  }

  @Override
  public int getItemViewType(int position) {
    // Without a header, every position, including 0, is a data row.
    return hasHeader && position == 0 ? TYPE_HEADER : TYPE_ITEM;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
    if (type == TYPE_ITEM) {
      bindRankItem((ViewHolder) holder, position);
    } else if (type == TYPE_HEADER) {
      // The header only receives its top background shape here; its content is whatever the caller
      // placed in headerView.
      holder.itemView.setBackgroundResource(R.drawable.bg_top_rank_shape);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                    int type) {
    // The holder stays null for any type other than the two constants, but getItemViewType only
    // ever returns those two.
    RecyclerView.ViewHolder holder = null;
    if (type == TYPE_HEADER) {
      holder = new FooterViewHolder(headerView);
    } else if (type == TYPE_ITEM) {
      View view = inflater.inflate(R.layout.adapter_rank_list_item_view, parent, false);
      holder = new ViewHolder(view);
    }
    return holder;
  }

  private void bindRankItem(ViewHolder holder, int position) {
    // With a header, adapter position 1 maps to data index 0.
    RankData data = getData(hasHeader ? position - 1 : position);
    holder.mRankValueTextView.setRankValue(data.getRank());
    holder.mRankNickNameTextView.setText(data.getNick_name());
    // 显示语句，如：今日第一 11人
    holder.mRankCountTextView.setText(String.format("%s %s",
        data.getLabel(), data.getCount()));
    ImageLoader.getInstance().loadImage(context, holder.mRankFaceImageView, data.getFace_img());
    // A VIP level of zero or below hides the badge. A positive level marks it selected and shows
    // text such as "VIP 3".
    if (data.getVip_level() > 0) {
      holder.mRankVipLevelTextView.setSelected(true);
      holder.mRankVipLevelTextView.setVisibility(View.VISIBLE);
      holder.mRankVipLevelTextView.setText(String.format("VIP %d", data.getVip_level()));
    } else {
      holder.mRankVipLevelTextView.setVisibility(View.GONE);
    }
    PrizeData prizeData = data.getPrize();
    // Without a prize, the title and icon become INVISIBLE rather than GONE, so the views keep
    // their layout space.
    if (prizeData != null) {
      holder.mPrizeTitleTextView.setVisibility(View.VISIBLE);
      holder.mPrizeIconImageView.setVisibility(View.VISIBLE);
      holder.mPrizeTitleTextView.setText(prizeData.getTitle());
      ImageLoader.getInstance().loadImage(context, holder.mPrizeIconImageView, data.getPrize().getIcon());
    } else {
      holder.mPrizeTitleTextView.setVisibility(View.INVISIBLE);
      holder.mPrizeIconImageView.setVisibility(View.INVISIBLE);
    }
    // getItemCount includes the header, so this compares adapter positions. The last row gets the
    // bottom shape, and every other row is reset to white, because a reused holder may still carry
    // the bottom shape.
    if (position == getItemCount() - 1) {
      holder.itemView.setBackgroundResource(R.drawable.bg_bottom_rank_shape);
    } else {
      holder.itemView.setBackgroundColor(Color.WHITE);
    }
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(com.lanveto.player.R.dimen.margin_13_5)
    RankValueTextView mRankValueTextView;
    @BindView(com.lanveto.player.R.dimen.margin_127)
    ImageView mRankFaceImageView;
    @BindView(R.dimen.margin_135)
    TextView mRankNickNameTextView;
    @BindView(R.dimen.margin_147)
    TextView mRankVipLevelTextView;
    @BindView(com.lanveto.player.R.dimen.margin_118)
    TextView mRankCountTextView;
    @BindView(com.lanveto.player.R.dimen.margin_115)
    ImageView mPrizeIconImageView;
    @BindView(com.lanveto.player.R.dimen.margin_116)
    TextView mPrizeTitleTextView;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Wraps the caller-supplied header view and binds nothing itself.
   */
  static class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View view) {
      super(view);
    }

  }
}
