/*
 * Supplies a RecyclerView with a fixed set of four pet selection rows, each built from
 * adapter_pet_select_item_view. onCreateViewHolder inflates a row and wraps it in a ViewHolder
 * whose fields ButterKnife fills. onBindViewHolder casts the holder back and hands it to
 * bindPetItem. bindPetItem reads no data list and styles each row by its position alone.
 */
package tv.yixia.bbgame.adapter;

import android.content.Context;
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

/**
 * 选择宠物列表适配器
 */
public class PetSelectAdapter extends BaseRecyclerAdapter {

  public PetSelectAdapter(Context context) {
    super(context);
  }

  /**
   * The count is fixed at four and ignores any data held by the base adapter.
   */
  @Override
  public int getItemCount() {
    return 4;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
    bindPetItem((ViewHolder) holder, position, type);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                    int type) {
    return createViewHolder(inflater, parent, type);
  }

  public void bindPetItem(ViewHolder holder, final int position, int type) {
    // Even positions hide the level text and show the add-prop image, and odd positions do the
    // reverse. For example, position 2 shows the add icon and position 3 shows the level.
    holder.mLevelTextView.setVisibility(position % 2 == 0 ? View.GONE : View.VISIBLE);
    holder.mAddPropImageView.setVisibility(position % 2 == 0 ? View.VISIBLE : View.GONE);
    // Every row loads the same cover image, with 3 passed through as the style argument.
    ImageLoader.getInstance().loadImageWithStyle(context, holder.mCoverImageView, "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1422161339,536767704&fm=27&gp=0.jpg", 3);
  }

  public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
    View view = inflater.inflate(R.layout.adapter_pet_select_item_view, parent, false);
    return new ViewHolder(view);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(com.lanveto.player.R.dimen.common_press_search_icon_padding)
    ImageView mCoverImageView;
    @BindView(com.lanveto.player.R.dimen.disabled_alpha_material_dark)
    TextView mPetNameTextView;
    @BindView(com.lanveto.player.R.dimen.design_navigation_item_icon_padding)
    TextView mLevelTextView;
    @BindView(R.dimen.bb_game_text_size_30)
    ImageView mAddPropImageView;

    /**
     * Binding in the constructor ensures the view fields are set before bindPetItem reads them.
     */
    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
