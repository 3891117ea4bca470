/*
 * An edit screen for one user channel. It shows a header with cover and description, a nav bar
 * with title and finish button, a count of chosen items with a delete button, and a pager of lists
 * built from the page models in the arguments. Clicks on delete, finish and back go to
 * UserChannelEditPresenter, which is given this fragment as its EditView for showProgress,
 * showResult and finishEdit. The chosen items live in CardGroupManager under the media id. This
 * fragment listens there so the count and delete button follow each change, and it clears that
 * group when destroyed.
 */
package com.kg.v1.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.cards.CardGroup;
import app.cards.CardGroupManager;
import app.cards.MessageEventListener;
import app.config.GlobalConfig2;
import app.pager.MainPagerAdapter;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.prompt.PromptManager;
import com.pelteno.recyclerview.view.ScrollableHelper;
import com.pelteno.view.LoadingDialog;
import com.pelteno.view.Tips;
import com.kg.v1.friends.user.base.LoginChecker;
import com.kg.v1.friends.user.base.UserHomeBaseFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.CollectionUtil;
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.StringUtils;

public class UserChannelEditFragment extends UserHomeBaseFragment<PageDataModel> implements UserChannelEditContract.EditView, MessageEventListener {
    /**
     * The key for the list of page models, used both for the arguments and for the result handed
     * back in finishEdit.
     */
    public static final String PAGE_DATA_KEY = "page_data_model";
    /**
     * The argument key for the serializable media item of the channel being edited.
     */
    public static final String MEDIA_DATA_KEY = "media_data";

    private BbMediaItem mediaItem;
    private List<PageDataModel> pageDataModels;

    private ImageView coverImage;
    private TextView descriptionView;
    private TextView deleteButton;
    private TextView countView;

    private UserChannelEditPresenter presenter;
    private Dialog deleteDialog;

    private TextView contentText;
    private ImageView closeButton;
    private ViewGroup tipContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            mediaItem = (BbMediaItem) IntentUtils.getSerializableExtra(data, MEDIA_DATA_KEY);
            pageDataModels = data.getParcelableArrayList(PAGE_DATA_KEY);
        }

        // The presenter is created once per instance and tied to the fragment lifecycle as an
        // observer.
        if (this.presenter == null) {
            this.presenter = new UserChannelEditPresenter(getActivity(), mediaItem, pageDataModels, this);
            this.getLifecycle().addObserver(this.presenter);
        }

        //注册监听
        if (mediaItem != null) {
            // Paired with unregisterListener and clearCards in onDestroy, so the chosen items for
            // this id do not outlive the screen.
            CardGroupManager.getInstance().registerListener(mediaItem.getMediaId(), this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);

        deleteButton = (TextView) mRootView.findViewById(R.id.user_channel_edit_delete_btn);
        countView = (TextView) mRootView.findViewById(R.id.user_channel_edit_count_txt);

        // onCreateView runs after onCreate, so the presenter already exists at this point.
        deleteButton.setOnClickListener(this.presenter);

        tipContainer = (ViewGroup) mRootView.findViewById(R.id.bb_friend_top_nav_tips);
        contentText = (TextView) mRootView.findViewById(R.id.tv_content);
        closeButton = (ImageView) mRootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        // An empty configured string hides the whole tip bar. The close button hides it only for
        // this view.
        String uploadTips = GlobalConfig2.getInstance().getString("bobo_channel_upload_config_text", "");
        contentText.setText(uploadTips);
        tipContainer.setVisibility(TextUtils.isEmpty(uploadTips) ? View.GONE : View.VISIBLE);

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pager needs both the media item and at least one page model. Otherwise only the
        // simple text tip is shown.
        if (mediaItem != null
                && !CollectionUtil.empty(pageDataModels)
                ) {
            initPager();
            tips.showTip(Tips.TipType.HideTip);
        } else {
            tips.showTip(Tips.TipType.SimpleTextTip);
        }
    }

    @Override
    protected NavHolder createNavHolder(Activity activity) {
        return new NavHolder<BbMediaItem>(activity) {
            TextView titleView;
            TextView finishButton;

            @Override
            protected int getLayoutResId() {
                return R.layout.bb_user_channel_edit_nav_view;
            }

            @Override
            protected void initViews() {
                super.initViews();
                titleView = (TextView) rootView.findViewById(R.id.title);
                finishButton = (TextView) rootView.findViewById(R.id.nav_finish_btn);
                finishButton.setOnClickListener(presenter);

                View backButton = rootView.findViewById(R.id.title_back_img);
                backButton.setOnClickListener(presenter);
            }

            @Override
            public void bindData(BbMediaItem mediaItem) {
                super.bindData(mediaItem);

                if (mediaItem != null) {
                    String title = mediaItem.getBbMediaBasic() != null ? mediaItem.getBbMediaBasic().getTitle() : "";
                    // Long titles are cut by StringUtils.limitMaxLength with a limit of 15. A
                    // missing basic info block shows an empty title.
                    this.titleView.setText(StringUtils.limitMaxLength(
                            UserChannelEditFragment.this.getContext(),
                            title,
                            15
                    ));
                }
            }
        };
    }

    @Override
    protected View createHeadView() {
        View view = View.inflate(getContext(), R.layout.bb_user_channel_edit_head_view, null);
        coverImage = (ImageView) view.findViewById(R.id.user_channel_cover_img);
        descriptionView = (TextView) view.findViewById(R.id.bb_user_channel_description_value_txt);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            tipContainer.setVisibility(View.GONE);
        }
    }

    private void initPager() {
        // An existing adapter is reused rather than replaced.
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        }
        refreshCount();

        this.navHolder.bindData(this.mediaItem);
        //封面
        com.bumptech.glide.Glide.with(this.navHolder.getRootView().getContext())
                .asDrawable()
                .load(mediaItem.getLogo())
                .apply(
                        new com.bumptech.glide.request.RequestOptions()
                                .error(R.mipmap.feed_hash_tag)
                                .placeholder(R.mipmap.feed_hash_tag)
                )
                .into(coverImage);

        //描述
        this.descriptionView.setText(mediaItem.getBbMediaBasic() != null ? mediaItem.getBbMediaBasic().getSummary() : "");

        this.pagerAdapter.setData(pageDataModels);

        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.addOnPageChangeListener(this);
        // Keeps up to three pages on each side of the current one alive while swiping.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setCurrentItem(0);

        tabStrip.setTabPaddingLeftRight(this.getResources().getDimensionPixelOffset(R.dimen.margin_17));
        tabStrip.setViewPager(viewPager);

        // Posted so it runs after layout. The first page's fragment must implement
        // ScrollableContainer for the header scrolling to follow it.
        this.scrollLayout.post(new Runnable() {
            @Override
            public void run() {
                scrollLayout.getHelper().setCurrentScrollableContainer(
                        (ScrollableHelper.ScrollableContainer) pagerAdapter.createFragment(0));
                scrollLayout.refresh();
            }
        });

    }

    private void refreshCount() {
        // The count is the size of the group's card collection, or 0 when it has none. Delete is
        // enabled only when the count is above zero, so 2 chosen items show 2 and enable the
        // button.
        CardGroup cardGroup = CardGroupManager.getInstance().getCardGroup(mediaItem.getMediaId());
        int count = 0;
        if (cardGroup.getCards() != null && cardGroup.getCards() instanceof Collection) {
            count = cardGroup.getCards().size();
        }
        this.countView.setText(getString(R.string.kg_user_channel_chosed_item_count, count));
        this.deleteButton.setEnabled(count > 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //销毁中的dialog关闭
        dismissDeleteDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaItem != null) {
            CardGroupManager.getInstance().unregisterListener(mediaItem.getMediaId(), this);
            // Clears the chosen items for this media id, so a later edit starts with none.
            CardGroupManager.getInstance().clearCards(mediaItem.getMediaId());
        }
    }

    @Override
    public void onMessageEvent(CardGroup groupChange) {
        // Any change in the group triggers a recount. The media id check matches the registration
        // in onCreate.
        if (mediaItem != null) {
            refreshCount();
        }
    }

    @Override
    public void showProgress() {
        // Nothing is shown unless LoginChecker.check passes. A single dialog is created once and
        // shown again on later deletes.
        if (LoginChecker.check(getActivity())) {
            //显示旋转dialog
            if (this.deleteDialog == null) {
                this.deleteDialog = LoadingDialog.show(getContext(),
                        getString(R.string.kg_user_channel_video_deleteing), false);
            } else {
                this.deleteDialog.show();
            }
        }
    }

    @Override
    public void showResult(boolean result) {
        // The success or failure prompt also depends on the login check passing.
        if (LoginChecker.check(getActivity())) {
            //取消rotate
            dismissDeleteDialog();
            PromptManager.getInstance().showPrompt(getActivity(),
                    result ? getResources().getString(R.string.kg_send_comment_delete_succeed)
                            : getResources().getString(R.string.kg_send_comment_delete_failed)
            );
        }
    }

    private void dismissDeleteDialog() {
        if (deleteDialog != null)
            deleteDialog.dismiss();
    }

    @Override
    public void finishEdit() {
        //回传编辑后的数据
        Intent intent = new Intent();
        // Returns the same list that was given to the presenter, under the same key used for the
        // arguments.
        intent.putParcelableArrayListExtra(PAGE_DATA_KEY, (ArrayList) this.pageDataModels);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public void onFinishClick() {
    }

    public void onCancelClick() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bb_user_channel_edit_view;
    }
}
