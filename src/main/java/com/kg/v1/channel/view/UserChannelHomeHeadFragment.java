/*
 * A horizontally scrolling header page that loads card items through BasePageFragmentV3 with
 * paging and pull-to-refresh turned off. Data is requested once the activity is created; parse
 * keeps at most three items, attaches pageDataModel to each and flags the last as loading. When
 * loading completes it posts a UserChannelHomeHeadDataEvent and queues client-show counting on the
 * list view. measurePageHeight turns the measured view width and the card texts into a pixel
 * height, so it needs initViews to have set DP, parsed data and a measured view.
 */
package com.kg.v1.channel.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.card.CardConfig;
import com.pelteno.card.CardDataHolder;
import com.pelteno.view.Tips;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.MainCardAdapter2;
import com.kg.v1.card.view.CardViewFactory;
import com.kg.v1.channel.UserChannelHomeFragment;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.DislikeEvent;
import com.kg.v1.eventbus.UserChannelHomeHeadDataEvent;
import com.kg.v1.index.base.BasePageFragmentV3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.system.TextStringUtils;
import video.yixia.tv.lab.utils.StringUtils;

public class UserChannelHomeHeadFragment extends BasePageFragmentV3 implements CardConfig<CardDataItemForMain, CardEventParams> {

    private List<CardDataItemForMain> mDataList;

    /**
     * Pixels in one dp; stays 1 until initViews converts it for the current screen.
     */
    private int DP = 1;

    @Override
    protected void initViews(View view) {
        DP = CommonUtils.dipToPx(getActivity(), 1);
        super.initViews(view);
    }

    @Override
    protected boolean canLoadMore() {
        return false;
    }

    @Override
    protected boolean canPullRefresh() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestData();
    }

    @Override
    public int getStaticFromSource() {
        String from = null;
        // Only a UserChannelHomeFragment parent supplies a source; without one, or with a
        // non-numeric source, the result is -1.
        if(getParentFragment() instanceof UserChannelHomeFragment){
            from = ((UserChannelHomeFragment)getParentFragment()).getSource();
        }
        if (!TextUtils.isEmpty(from) && StringUtils.isNumber(from)) {
            return Integer.valueOf(from);
        }
        return -1;
    }

    @Override
    public Fragment getAttachFragment() {
        return null != mEventListener ? mEventListener.getAttachFragment() : null;
    }

    @Override
    public CardDataHolder getCardRecyclerViewAdapter() {
        // The listener is created lazily, but each call builds a fresh adapter and replaces
        // mCardAdapter.
        if(mEventListener == null){
            mEventListener = getCardEventListener();
        }
        mCardAdapter = new MainCardAdapter2(getContext(), mEventListener, CardViewFactory.getInstance());
        return mCardAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public int getFromSource() {
        // Fixed source 83, also used as the client-show page and in the area-show report.
        return 83;
    }

    @Override
    protected void initParams() {
        if (mRequestParams == null) {
            mRequestParams = new HashMap<String, Object>();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_channle_home_list_view;
    }

    @Override
    protected List<CardDataItemForMain> parse(String response) {
        mDataList = super.parse(response);

        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }

        // For example, 5 parsed items are cut to the first 3; subList returns a view backed by the
        // parsed list, not a copy.
        if(null!=mDataList && mDataList.size()>3) {
            mDataList = mDataList.subList(0,3);
        }

        for (int i=0; i<mDataList.size(); ++i) {
            mDataList.get(i).setPayload(pageDataModel);

            // Only the last kept item is flagged; with a single item that is item 0.
            if(i==mDataList.size()-1) {
                mDataList.get(i).loading = true;
            }
        }
        return mDataList;
    }


    /**
     * Returns -1 when nothing is parsed. With DP 2 and a measured width of 1080 px, realCardWidth
     * is (1080 - 44) / 3 - 16 = 329, and the result is 64 + 329 / 1.77 + 8 = 257, or 289 when any
     * text wraps, since 32 px are then added.
     */
    public int measurePageHeight() {
        if(null==mDataList || mDataList.isEmpty()) {
            return -1;
        }

        int lineHeight = DP * 16;
        int maxHeightWid = DP * 32;
        int realCardWidth = (getView().getMeasuredWidth()-DP*11*2)/3 - DP*4*2;
        boolean needBlankLine = false;
        for(int vh=0; vh<mDataList.size(); ++vh) {
            // Assumes each kept item has an effective media item with basic data; the subheading
            // is measured, falling back to the title when empty.
            BbMediaItem mhItem = mDataList.get(vh).getEffectiveMediaItem();

            String bbdesc = mhItem.getBbMediaBasic().getSubheading();
            if(TextUtils.isEmpty(bbdesc)) {
                bbdesc = mhItem.getBbMediaBasic().getTitle();
            }

            // One wrapped text is enough to add the blank line, so the loop stops at the first
            // one.
            if(getTextViewLines(bbdesc,realCardWidth,getResources().getDimensionPixelSize(R.dimen.text_size_12)) > 1) {
                needBlankLine = true;
                break;
            }
        }

        if(needBlankLine) {
            maxHeightWid += lineHeight;
        }
        // Refreshes the whole adapter as a side effect of measuring.
        mCardAdapter.notifyDataSetChanged();
        return (int)(maxHeightWid + realCardWidth/1.77f + (DP*4));
    }

    /**
     * Counts lines by splitting the text into pieces that fit maxWidth, using a Paint at text size
     * ts.
     */
    private int getTextViewLines(String text,int maxWidth, int ts) {
        Paint mTextPaint = new Paint();
        mTextPaint.setTextSize(ts);
        return TextStringUtils.splitWordsIntoStringsThatFit(text, maxWidth, mTextPaint).size();
    }

    @Override
    protected void onLoadDataComplete() {
        super.onLoadDataComplete();

        EventBus.getDefault().post(new UserChannelHomeHeadDataEvent());

        // Posted to the list view's queue so counting runs after the current callback returns
        // rather than inside it.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                startCalculateClientShow();
            }
        });
    }

    @Override
    protected CardConfig getCardEventListener() {
        return new CardEventHandler(getActivity());
    }

    @Override
    public void onItemClick(CardDataItemForMain dataItem, CardEventParams eventParam) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports an area show only when visible with page data; bf_id is added only for a
        // non-empty broadcast order id, and source is the same 83.
        if (pageDataModel != null && mIsVisibleToUser) {
            Map<String , String> map = new HashMap<>();
            map.put("topicId",String.valueOf(pageDataModel != null ? pageDataModel.topicId : -1));
            if (!TextUtils.isEmpty(pageDataModel.getBroadcastOrderId())) {
                map.put("bf_id",String.valueOf(pageDataModel != null ? pageDataModel.getBroadcastOrderId() : -1));
            }
            map.put("source", String.valueOf(83));
            StatisticsReporter.reportEventWithMap("bodan_area_show", map);
        }
    }

    @Override
    protected String getClientShowPage() {
        return String.valueOf(getFromSource());
    }

    @Override
    protected boolean isNeedClientShow() {
        return true;
    }

    @Override
    public void dislikeEvent(DislikeEvent dislikeEvent) {

    }

    /**
     * Holds the recycler view and tips view looked up by id from the given view.
     */
    static class HeadViewHolder {
        RecyclerView recyclerView;
        Tips tips;

        HeadViewHolder(View convertView) {
            recyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_view);
            tips = (Tips) convertView.findViewById(R.id.layout_tips);
        }
    }
}
