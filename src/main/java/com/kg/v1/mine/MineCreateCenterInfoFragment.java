/*
 * Shows a detail stats page for either videos or channels, picked from the view_type argument.
 * Each onCreateView re-reads that argument, maps 1 to 3 and 2 to 4 while sending a show report,
 * sets the title and fills infoView from cached KgUserInfo values with no network call. The back
 * arrow is debounced like the create center screen, and copyToClipboard copies text and shows a
 * toast.
 */
package com.kg.v1.mine;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveto.player.R;
import com.app.v1.deliver.StatisticsReporter;
import com.pelteno.prompt.PromptManager;
import com.mirovex.base.VisibilityAwareFragment;
import com.kg.v1.mine.view.MineCreateCenterInfoView;
import appcontext.AppContextHolder;
import share.LabeledItem;

import java.util.ArrayList;
import java.util.List;

import video.yixia.tv.bbuser.extra.KgUserInfo;

public class MineCreateCenterInfoFragment extends VisibilityAwareFragment implements View.OnClickListener{

    public static final String ARG_VIEW_TYPE = "view_type";
    private View rootView;
    /**
     * Holds the raw argument until initViews remaps it: 3 selects the video title and stats, any
     * other value the channel ones.
     */
    private int viewType;
    private MineCreateCenterInfoView infoView;
    private long lastClickTime;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.kg_mine_create_center_info_ui_new, null);
        }
        Bundle bundle = getArguments();
        // Without arguments viewType keeps its previous value; on a first call it stays 0, which
        // skips the show report and falls into the channel title and stats.
        if(bundle != null){
            viewType = bundle.getInt(ARG_VIEW_TYPE);
        }
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView){
        ImageView backImg = (ImageView) rootView.findViewById(R.id.title_back_img);
        backImg.setOnClickListener(this);
        backImg.setVisibility(View.VISIBLE);
        TextView title = ((TextView)rootView.findViewById(R.id.title));
        infoView = (MineCreateCenterInfoView) rootView.findViewById(R.id.bb_create_videos_info);
        // Re-reading the argument each time means a recreated view is remapped and reported again
        // instead of seeing the already-remapped 3 or 4.
        if(viewType == 1){
            viewType = 3;
            StatisticsReporter.getInstance().reportCreatorShow("2");
        }else if(viewType == 2){
            viewType = 4;
            StatisticsReporter.getInstance().reportCreatorShow("3");
        }
        // Example: argument 1 becomes 3 and shows the videos title; argument 2 becomes 4, and a
        // value passed as 3 directly also shows videos but sends no report.
        title.setText(viewType == 3 ? R.string.bb_user_create_videos : R.string.bb_user_create_channels);
        loadStats();
    }

    private void loadStats(){
        // Builds each item's title from a cached KgUserInfo field; the comment count is turned
        // into text with String.valueOf.
        if(viewType == 3){
            List<LabeledItem> itemList = new ArrayList<>();
            LabeledItem item = new LabeledItem();
            item.title = KgUserInfo.getInstance().extraValue11; //昨日曝光量
            item.subtitle = "\u6628\u65e5\u66dd\u5149\u91cf";
            LabeledItem item2 = new LabeledItem();
            item2.title = KgUserInfo.getInstance().extraValue13; //累计曝光量
            item2.subtitle = "\u7d2f\u8ba1\u66dd\u5149\u91cf";
            LabeledItem item3 = new LabeledItem();
            item3.title = KgUserInfo.getInstance().extraValue12; // 昨日播放量
            item3.subtitle = "\u6628\u65e5\u64ad\u653e\u91cf";
            LabeledItem item4 = new LabeledItem();
            item4.title = KgUserInfo.getInstance().extraValue14; // 累计播放量
            item4.subtitle = "\u7d2f\u8ba1\u64ad\u653e\u91cf";
            LabeledItem item5 = new LabeledItem();
            item5.title = KgUserInfo.getInstance().extraValue15; // 累计评论量
            item5.subtitle = "\u7d2f\u8ba1\u8bc4\u8bba\u91cf";
            LabeledItem item6 = new LabeledItem();
            item6.title = String.valueOf(KgUserInfo.getInstance().getCommentCount()); // 点赞量
            item6.subtitle = "\u7d2f\u8ba1\u70b9\u8d5e\u91cf";
            itemList.add(item);
            itemList.add(item2);
            itemList.add(item3);
            itemList.add(item4);
            infoView.setData(itemList, viewType, 2);
        }else {
            List<LabeledItem> itemList = new ArrayList<>();
            LabeledItem item4 = new LabeledItem();
            item4.title = KgUserInfo.getInstance().extraValue5;
            item4.subtitle = "\u6628\u65e5\u65b0\u589e\u7c89\u4e1d";
            LabeledItem item5 = new LabeledItem();
            item5.title = KgUserInfo.getInstance().extraValue1; //累计粉丝量
            item5.subtitle = "\u7d2f\u8ba1\u7c89\u4e1d\u91cf";
            LabeledItem item6 = new LabeledItem();
            item6.title = KgUserInfo.getInstance().extraValue4;
            item6.subtitle = "\u6628\u65e5\u81ea\u9891\u9053\u8bbf\u95ee\u91cf";
            LabeledItem item7 = new LabeledItem();
            item7.title = KgUserInfo.getInstance().extraValue6;
            item7.subtitle = "\u7d2f\u8ba1\u81ea\u9891\u9053\u8bbf\u95ee\u91cf";
            LabeledItem item8 = new LabeledItem();
            item8.title = KgUserInfo.getInstance().extraValue8;
            // Only this channel item sets visible to true; the others keep LabeledItem's default.
            item8.visible = true;
            item8.subtitle = "\u7d2f\u8ba1\u6536\u76ca";
            itemList.add(item6);
            itemList.add(item7);
            itemList.add(item8);
            infoView.setData(itemList, viewType, 2);
        }
    }

    @Override
    public void onClick(View view) {
        // ignore repeated clicks within 200 ms
        if(System.currentTimeMillis() - lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 200){
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if(view.getId() == R.id.title_back_img){
            if(getActivity()!= null){
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    protected void handleMessageImpl(Message msg) {
    }

    @TargetApi(11)
    private void copyToClipboard(String content) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) AppContextHolder.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", content);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) AppContextHolder.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(content);
        }
        PromptManager.getInstance().showToast(AppContextHolder.getApplication(), R.string.kg_share_copy_success);
    }
}
