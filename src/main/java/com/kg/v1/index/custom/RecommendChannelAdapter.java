/*
 * Backs the recommended-channel list and moves tapped items into MyChannelAdapter with a fly
 * animation. A tap copies the item into the other list and waits for that list's next layout to
 * find the target row's view. It then animates the tapped view there and removes the item from
 * this list when the flight starts; with no target view, it removes the item directly. The static
 * isEditing flag blocks further taps while one transfer is pending. setMyChannelAdapter is needed
 * first, and a RecommendCallback hears of additions and an empty list.
 */
package com.kg.v1.index.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.app.v1.deliver.StatisticsReporter;

import java.util.LinkedList;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class RecommendChannelAdapter extends RecyclerView.Adapter {
	private Context context;
	private String tag = "RecommendChannelAdapter";

	public LinkedList<MenuChannelItem.ChannelItemModel> channels;

	class RecommendViewHolder extends RecyclerView.ViewHolder {
		private MenuChannelItem channelView;

		public RecommendViewHolder(MenuChannelItem itemView) {
			super(itemView);
			this.channelView = itemView;
		}

		public void bind(MenuChannelItem.ChannelItemModel itemModel) {
			this.channelView.setItemModel(itemModel);
		}
	}

	private ChannelPanel panel;

	public RecommendChannelAdapter(ChannelPanel panel) {
		this.context = panel.getContext();
		this.panel = panel;
		channels = new LinkedList<>();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createChannelHolder(viewGroup, viewType);
		
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		bindHolder((RecommendViewHolder) holder, position);
		
	}

	public RecommendViewHolder createChannelHolder(ViewGroup viewGroup, int viewType) {
		MenuChannelItem channelView = new MenuChannelItem(viewGroup.getContext());
		DebugLog.e(tag, "RecommendChannelAdapter.onCreateViewHolder");
		return new RecommendViewHolder(channelView);
	}

	private int pendingPosition = -1;

	public void bindHolder(final RecommendViewHolder holder, final int position) {
		SkinManager.getInstance().applySkin(holder.channelView, true);
		// Binds by the position argument; the tap handler reads holder.getAdapterPosition() when
		// it runs.
		holder.bind(channels.get(position));
		holder.channelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				try {
					startFlyAnimation(holder, position, v);
					// 统计
					StatisticsReporter.getInstance().reportChannelManagePageClick(5, holder.channelView.itemModel.id+"");
				}catch (Exception e) {
					e.printStackTrace();
					// A failed tap clears the static flag so later taps are not blocked.
					isEditing = false;
				}
			}
		});
		// Keeps the tapped row hidden if it is rebound while its transfer is pending.
		if (pendingPosition > -1 && isEditing && pendingPosition == position) {
			holder.channelView.setVisibility(View.INVISIBLE);
		} else {
			holder.channelView.setVisibility(View.VISIBLE);
		}
	}

	public void setChannels(LinkedList<MenuChannelItem.ChannelItemModel> channels) {
		this.channels = channels;
		notifyDataSetChanged();
	}

	public static boolean isEditing = false;

	private View getTargetView() {
		View targetView = null;
		try {
			// Picks the child for the other list's newest row: second to last with a type-1 tail,
			// else last. getChildAt counts attached child views, and an index past them returns
			// null, which takes the direct-removal path.
			if (myChannelAdapter.channels.size() > 1 && myChannelAdapter.channels.getLast().type == 1) {
				targetView=myChannelAdapter.recyclerView.getChildAt(myChannelAdapter.channels.size() - 2);
			} else {
				targetView=myChannelAdapter.recyclerView.getChildAt(myChannelAdapter.channels.size() - 1);
			}
		} catch (Exception e) {
		}
		return targetView;
	}
	private MyChannelAdapter myChannelAdapter;

	private void startFlyAnimation(final RecommendViewHolder holder, final int position, final View itemView) {
		if (!isEditing) {
			// Skips a stale holder, then sets the static flag so no second transfer starts until
			// this one reaches its flight.
			if (holder.getAdapterPosition() >= channels.size() || holder.getAdapterPosition() == -1) {
				return;
			}
			isEditing = true;
			pendingPosition = holder.getAdapterPosition();
			myChannelAdapter.addChannel(channels.get(holder.getAdapterPosition()));
			itemView.findViewById(R.id.iv_add).setVisibility(View.GONE);
			// The other list's insertion is laid out later, so the target view and both screen
			// locations are read on its next global layout. The listener removes itself so it runs
			// once.
			myChannelAdapter.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					myChannelAdapter.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// 飞
					final View targetView=getTargetView();
					if(targetView!=null) {
						int[] from=ChannelFlyAnimator.getLocation(itemView);
						int[] to=ChannelFlyAnimator.getLocation(targetView);
						ChannelFlyAnimator animator=ChannelFlyAnimator.create((Activity) itemView.getContext(), itemView);
						animator.setPositions(from[0], from[1], to[0], to[1]);
						animator.setmAnimListener(new ChannelFlyAnimator.AnimListener() {
							@Override
							public void onAnimationEnd(View v) {
								super.onAnimationEnd(v);
								// The source view is left invisible when its holder no longer has
								// an adapter position.
								if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
									itemView.setVisibility(View.INVISIBLE);
								}
							}

							@Override
							public boolean onAnimationStart(View v) {
								super.onAnimationStart(v);
								// The flight's start ends the pending state, shows the target row
								// that MyChannelAdapter.bindHolder kept hidden, and removes the
								// tapped item here.
								isEditing = false;
								targetView.setVisibility(View.VISIBLE);
								removeChannel(holder.getAdapterPosition());
								return false;
							}
						});
					} else {
						isEditing = false;
						// Without a target view there is no flight: the add icon is restored and
						// the item removed at once.
						itemView.findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
						removeChannel(holder.getAdapterPosition());
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return channels.size();
	}

	public void setMyChannelAdapter(MyChannelAdapter myChannelAdapter) {
		this.myChannelAdapter = myChannelAdapter;
	}

	public interface RecommendCallback {
		void onChannelsEmpty();
		void onChannelAdded();
	}

	private RecommendCallback listener;

	public void addChannelFirst(
			MenuChannelItem.ChannelItemModel itemModel) {
		MenuChannelItem.ChannelItemModel newItem = itemModel.copy();
		// The returned copy is reset to state 1 and type 0, so even a type-1 item comes back as an
		// ordinary row at the head.
		newItem.state = 1;
		newItem.type = 0;
		channels.addFirst(newItem);
		notifyItemInserted(0);
		if (listener != null) {
			listener.onChannelAdded();
		}
	}

	public void removeChannel(int adapterPos) {
		if (adapterPos == -1) {
			return;
		}
		channels.remove(adapterPos);
		notifyItemRemoved(adapterPos);
		notifyDataSetChanged();
		// Once the last item is gone, the callback is told the list is empty.
		if (channels.isEmpty() && listener != null) {
			listener.onChannelsEmpty();
		}
	}

	public void setListener(RecommendCallback listener) {
		this.listener = listener;
	}
}
