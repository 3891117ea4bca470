/*
 * Shows recently played games as rows with an icon, a title followed by colored tag chips in a
 * flex layout, and a label. Each bind reads an ApiRecentPlayedGame from the base adapter's data by
 * position, rebuilds the title row from scratch, and sets a click handler. On a click, the handler
 * asks the RecentGameDataProvider for that position's extra data and game item, opens the item's
 * scheme and reports a statistics event. clickEnabled is read at click time, so setClickEnabled
 * also affects rows that are already bound.
 */
package tv.yixia.bbgame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import provider.RecentGameDataProvider;
import stat.BuyStatEvent;
import stat.StatReporter;
import transform.RoundedCornersTransform;
import util.DisplayUtils;
import util.SchemeNavigator;

import tv.yixia.bbgame.R;
import tv.yixia.bbgame.base.BaseRecyclerAdapter;
import tv.yixia.bbgame.model.ApiRecentPlayedGame;
import tv.yixia.bbgame.model.GameExtraData;
import com.bumptech.glide.Glide;
import tv.yixia.component.third.image.ImageUtils;

/**
 * 最近在玩游戏列表适配器
 *
 */
public class RecentPlayedGameAdapter extends BaseRecyclerAdapter {
  /**
   * The provider is looked up by the same position as the bound row, and it is consulted only on
   * clicks, never during binding.
   */
  private RecentGameDataProvider listener;
  /**
   * Starts as true; while it is false, taps do nothing, with no navigation and no report.
   */
  private boolean clickEnabled = true;

  public RecentPlayedGameAdapter(Context context, RecentGameDataProvider recentGameDataProvider) {
    super(context);
    this.listener = recentGameDataProvider;
  }

  public void setClickEnabled(boolean isClickEnable) {
    clickEnabled = isClickEnable;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
    bindGameItem((ViewHolder) holder, position, type);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
    return createViewHolder(inflater, parent, type);
  }

  public void bindGameItem(ViewHolder holder, final int position, int type) {
    final ApiRecentPlayedGame data = (ApiRecentPlayedGame) getData(position);
    // The icon is requested only when ImageUtils accepts the context. Otherwise the
    // recycled icon is left unchanged.
    if (ImageUtils.isValidContext(context)) {
      Glide.with(context).load(data.getIcon()).placeholder(R.color.played_game_item_icon_placeholder_color)
          .transform(new RoundedCornersTransform(context, 2))
          .into(holder.playedGameItemIcon);
    }
    // Holders are recycled, so the title and tag views added earlier must be removed first, or
    // each bind would pile more children onto the row.
    holder.playedGameItemTitleLy.removeAllViews();
    addTitleView(data.getTitle(), holder.playedGameItemTitleLy);
    addTagViews(data.getTags(), holder.playedGameItemTitleLy);
    holder.playedGameItemLable.setText(data.getLabel());

    // A new listener on each bind captures that row's position at bind time.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!clickEnabled) {
          return;
        }
        GameExtraData extraData = listener.getExtraData(position);
        // Without extra data, a tap neither navigates nor reports.
        if (extraData != null) {
          SchemeNavigator.open(context, listener.getGameItem(position).getScheme(), false);
          BuyStatEvent statEvent = new BuyStatEvent();
          statEvent.setModuleId("13");
          statEvent.setActionId("1301");
          statEvent.setName(extraData.getName());
          // Appending an empty string turns the numeric version into text for the event.
          statEvent.setVersion(extraData.getVersion() + "");
          StatReporter.report(statEvent);
        }
      }
    });
  }

  /**
   * The title is added first, so the tag chips follow it and can wrap onto further lines. Its 5dp
   * right margin separates it from the first tag.
   */
  private void addTitleView(String title, FlexboxLayout layout) {
    TextView textView = new TextView(context);
    textView.setTextColor(context.getResources().getColor(R.color.played_game_item_title_tx_color));
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    textView.setText(title);
    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams
        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(0, 0, (int) DisplayUtils.dpToPx(context, 5), 0);
    textView.setLayoutParams(layoutParams);
    layout.addView(textView);
  }

  private void addTagViews(List<ApiRecentPlayedGame.TagsBean> tags, FlexboxLayout layout) {
    // A null or empty tag list leaves only the title in the row.
    if (tags == null || tags.isEmpty()) {
      return;
    }
    for (ApiRecentPlayedGame.TagsBean tag : tags) {
      TextView textView = new TextView(context);
      textView.setBackgroundResource(R.drawable.playedgame_item_tag_bg);
      // mutate() gives this TextView its own copy of the background drawable, so setting the color
      // does not recolor other views that share the resource.
      GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
      // The tag color must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise
      // parseColor throws during bind.
      drawable.setColor(Color.parseColor(tag.getColor()));
      textView.setTextColor(Color.WHITE);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      textView.setText(tag.getText());
      textView.setSingleLine();
      FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams
          (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // The 1dp top and 5dp right margins space the chips apart, and the 3dp horizontal padding
      // below widens each colored chip around its text.
      layoutParams.setMargins(0, (int) DisplayUtils.dpToPx(context, 1), (int) DisplayUtils.dpToPx(context,
          5), 0);
      textView.setLayoutParams(layoutParams);
      textView.setPadding((int) DisplayUtils.dpToPx(context, 3), 0, (int) DisplayUtils.dpToPx(context, 3),
          0);
      layout.addView(textView);
    }
  }

  public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
    View view = inflater.inflate(R.layout.adapter_played_game_list_item, parent, false);
    return new ViewHolder(view);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.dimen.margin_105)
    ImageView playedGameItemIcon;
    @BindView(R.dimen.margin_110)
    FlexboxLayout playedGameItemTitleLy;
    @BindView(R.dimen.margin_108)
    TextView playedGameItemLable;
    @BindView(R.dimen.margin_11)
    TextView playedGameItemPlaybut;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
