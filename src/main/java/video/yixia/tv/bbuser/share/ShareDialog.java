/*
 * Shows a share sheet for one media item at the bottom of the screen and runs the action the user
 * picks. The constructor stores the ShareBean and adds a mediaType parameter to its web URL, sets
 * up the window, and inflates a layout with two rows. The first row is a horizontal list of share
 * channels. The second row holds actions such as copy link, report, delete, like, dislike,
 * favourite and download. Which entries appear depends on the bean's flags, its share type and
 * source, adolescent-mode monitoring and the login channels that are enabled. Channel taps arrive
 * in onItemClick and action taps in onClick; both set a share way on the bean, hand off to
 * ShareHelper or UserModuleDelegate, record statistics and mostly dismiss. The dialog is
 * subscribed to the default EventBus from onCreate until dismissal, and touch data gathered along
 * the way feeds ad click tracking in trackShare.
 */
package video.yixia.tv.bbuser.share;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.model.ContentInfo;
import common.model.FavoriteEvent;
import common.model.ItemEvent;
import common.model.ResetEvent;
import common.model.VideoDownLoadEvent;

import component.ComponentManager;

import app.adolescent.AdolescentModeHelper;
import app.api.UrlConfig;

import appcontext.AppContextHolder;
import screen.ScreenUtils;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.prompt.ConfirmDialog;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.BaseDialog;
import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareWay;
import com.kg.v1.skin.SkinChangeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.bbuser.LoginChannelUtils;
import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.UserModuleDelegate;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.oauth.SocialLoginManager;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * The dialog is its own click, touch, dismiss and item listener, so each callback below works on
 * the same shared fields. The constructor is private, so instances come only from createAndShow.
 */
public class ShareDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener, View.OnTouchListener,
        com.kg.v1.share.ShareDialog, ShareItemAdapter.OnItemClickListener {

    private static final String TAG = "KgCommonShareDialog";

    /**
     * Root of the inflated layout. Skinning is applied to it on creation, and its skin attributes
     * are cleaned in onDismiss.
     */
    private View rootView;
    /**
     * Host activity, used for inflation, for starting intents and dialogs, and by dismiss to
     * decide whether super.dismiss may run.
     */
    private Activity activity;
    private RecyclerView shareRecycler;
    //分享方式
    private List<ShareItem> shareItems;
    //底部更多按钮
    private LinearLayout msmLayout, deleteLayout, emailLayout, linkLayout, reportLayout, likeLayout, dislikeLayout, videoDislikeLayout, favLayout, downloadLayout;
    private TextView cancelText, upNumText, downNumText;
    private ImageView likeImg, dislikeImg, favImg, downloadImg;

    /**
     * Created once in setupShareItems and reused if that method runs again.
     */
    private ShareItemAdapter shareAdapter;
    //分享信息
    private ShareBean shareBean;
    /**
     * The bean's share URL after a mediaType parameter may have been added; the same value is
     * written back into the bean.
     */
    private String shareWebUrl;

    private BbMediaItem mediaItem;

    private ShareDialogListener shareListener;
    private ShareWayListener shareWayListener;

    /**
     * touchDownTime and lastTouchTime let onTouch swallow a second ACTION_DOWN that comes within
     * 200 ms of the last accepted one.
     */
    private long touchDownTime;
    private long lastTouchTime;
    //踩一踩
    private AdBean adItem;
    /**
     * Needed by the video-dislike action; without it that action only dismisses.
     */
    private View anchorView;
    //xy值，和统计相关
    private int touchDuration = 0;
    private int touchDownX;
    private int touchDownY;
    private int touchUpX;
    private int touchUpY;

    /**
     * Non-null only between a show whose share type supports the head ad and the next dismiss.
     */
    private ShareHeadAdController statsTracker;
    /**
     * The split line and the second-row container are hidden together for local videos and share
     * type 6.
     */
    private View secondColumnSplitLine;
    private HorizontalScrollView secondColumnContainer;

    /**
     * A null bean returns right after super, so no window setup, content view or dismiss listener
     * is applied in that case.
     */
    private ShareDialog(@NonNull Activity context, @NonNull ShareBean shareBean) {
        super(context);
        if (shareBean == null) {
            return;
        }
        // The activity and bean must be set before initViews, because inflation and every
        // visibility decision there read them.
        this.activity = context;
        //先设置分享信息
        setShareBean(shareBean);
        //初始化布局
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getWindow().setWindowAnimations(R.style.dialog_enter_exit_anim);
        // setContentView comes after the requestFeature call above, since Android refuses feature
        // requests once content has been added.
        View view = initViews();
        setContentView(view);
        // The window is sized after the content is set: full width, and height wrapping the sheet,
        // which sits at the bottom because of the gravity set above.
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Routes dismissal to onDismiss, which notifies the listener and drops the EventBus
        // registration.
        setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens on the first show. It is undone in onDismiss, or directly in
        // dismiss when the activity is null or finishing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void show() {
        // A new ad controller is made on each show, only for share types that
        // ShareHeadAdController accepts; dismiss tears it down and clears the field.
        if (shareBean != null && ShareHeadAdController.isAdSupported(shareBean.getShareType())) {
            statsTracker = new ShareHeadAdController(this);
        }
        super.show();
    }

    /**
     * 设置分享数据
     */
    @Override
    public void setShareBean(ShareBean shareBean) {
        // A null bean leaves the current bean, item list and URL unchanged.
        if (shareBean == null) {
            return;
        }
        this.shareBean = shareBean;
        // Each call starts a fresh, empty item list, which setupShareItems then fills.
        this.shareItems = new ArrayList<>();
        String shareWebUrl = ShareHelper.resolveShareUrl(shareBean);
        this.shareWebUrl = shareWebUrl;
        if (!TextUtils.isEmpty(shareWebUrl)) {
            // The parameter is appended only for a positive media type when the URL text does not
            // already contain "mediaType". For example, "/v?id=1" with media type 2 becomes
            // "/v?id=1&mediaType=2".
            if (shareBean.getMediaType() > 0 && !this.shareWebUrl.contains("mediaType")) {
                this.shareWebUrl = Uri.parse(this.shareWebUrl).buildUpon().appendQueryParameter("mediaType", String.valueOf(shareBean.getMediaType())).build().toString();
            }
            // Written back so that ShareHelper, the SMS path and the email path read the adjusted
            // URL from the bean. An empty URL leaves the bean's own value as it was.
            shareBean.setShareWebUrl(this.shareWebUrl);
        }
    }

    @Override
    public void setMediaItem(BbMediaItem bbMediaItem) {
        this.mediaItem = bbMediaItem;
    }

    @Override
    public void setAdItem(AdBean adItem) {
        this.adItem = adItem;
    }

    @Override
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void setShareListener(ShareDialogListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void setShareWayListener(ShareWayListener shareWayListener) {
        this.shareWayListener = shareWayListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleans the skin attributes first, then notifies the listener, and unregisters from
        // EventBus last.
        SkinManager.with(rootView).cleanAttrs(true);
        DebugLog.i(TAG, "onDismiss callback = " + shareListener);
        if (null != shareListener) {
            //分享弹出框消失通知
            shareListener.onShareViewHide();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 分享弹出框初始化
     */
    private View initViews() {
        //底框
        rootView = View.inflate(activity, R.layout.kg_v1_common_share_dialog, null);
        // Skinning is applied right after inflation so the whole tree gets the current skin before
        // any view is read or shown.
        SkinManager.getInstance().applySkin(rootView, true);
        // Taps on the root go to onClick. Unless the root's id matches an action id, they fall
        // into the final branch there and dismiss the sheet.
        rootView.setOnClickListener(this);
        //第一行分享方式
        shareRecycler = (RecyclerView) rootView.findViewById(R.id.share_recycler_view);
        //第二行分享方式
        msmLayout = (LinearLayout) rootView.findViewById(R.id.share_msm);
        emailLayout = (LinearLayout) rootView.findViewById(R.id.share_email);
        linkLayout = (LinearLayout) rootView.findViewById(R.id.share_link);
        reportLayout = (LinearLayout) rootView.findViewById(R.id.share_report);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.share_delete);
        likeLayout = (LinearLayout) rootView.findViewById(R.id.share_like);
        dislikeLayout = (LinearLayout) rootView.findViewById(R.id.share_dislike);
        videoDislikeLayout = (LinearLayout) rootView.findViewById(R.id.share_video_dislike);
        favLayout = (LinearLayout) rootView.findViewById(R.id.share_fav);
        downloadLayout = (LinearLayout) rootView.findViewById(R.id.share_download);
        downloadImg = (ImageView) rootView.findViewById(R.id.share_down_img);

        // The download component is looked up by name. If it is absent, the download icon simply
        // stays unselected.
        DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (downloadManager != null) {
            // Marks the download icon as selected when the item with this share id is already
            // downloaded.
            downloadImg.setSelected(downloadManager.isDownloaded(shareBean.getShareId()));
        }

        cancelText = (TextView) rootView.findViewById(R.id.share_cancel);
        likeImg = (ImageView) rootView.findViewById(R.id.share_like_img);
        dislikeImg = (ImageView) rootView.findViewById(R.id.share_dislike_img);
        favImg = (ImageView) rootView.findViewById(R.id.share_fav_img);
        upNumText = (TextView) rootView.findViewById(R.id.share_up_num);
        downNumText = (TextView) rootView.findViewById(R.id.share_down_num);

        secondColumnSplitLine = rootView.findViewById(R.id.second_column_split_line);
        secondColumnContainer = (HorizontalScrollView) rootView.findViewById(R.id.second_column_container);

        // Adolescent-mode monitoring hides the whole channel row and its split line.
        // setupShareItems also skips building the list in that mode.
        secondColumnSplitLine.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE);
        shareRecycler.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE);

        // Must run after the views above are found, since it sets their selection and visibility.
        // The share-type rules further down run after it and can hide entries it showed.
        setupShareItems();
        //屏蔽 短信、邮件
        msmLayout.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);

        // Every second-row action goes through onClick, which dispatches on the view id.
        linkLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        dislikeLayout.setOnClickListener(this);
        videoDislikeLayout.setOnClickListener(this);
        favLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // Touch listeners record where and for how long each action was pressed. Because onTouch
        // normally returns false, the click still fires afterwards.
        linkLayout.setOnTouchListener(this);
        reportLayout.setOnTouchListener(this);
        deleteLayout.setOnTouchListener(this);
        likeLayout.setOnTouchListener(this);
        dislikeLayout.setOnTouchListener(this);
        videoDislikeLayout.setOnTouchListener(this);
        favLayout.setOnTouchListener(this);
        downloadLayout.setOnTouchListener(this);

        // Local videos and share type 6 hide the whole second row; in every other case it is
        // shown.
        if (shareBean.getVideoType() == VideoType.LocalVideo || shareBean.getShareType() == 6) {
            //如果是本地视频
            secondColumnSplitLine.setVisibility(View.GONE);
            secondColumnContainer.setVisibility(View.GONE);
        } else {
            secondColumnSplitLine.setVisibility(View.VISIBLE);
            secondColumnContainer.setVisibility(View.VISIBLE);
        }

        // Source 3 hides favourite, like and dislike.
        if (shareBean.getFrom() == 3) {
            favLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
            dislikeLayout.setVisibility(View.GONE);
        }

        // Share type 3 hides the personal actions. Report stays only when the source is 18, and
        // even then only if setupShareItems had already shown it.
        if (shareBean.getShareType() == 3) {
            favLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
            dislikeLayout.setVisibility(View.GONE);
            if (shareBean.getFrom() != 18) {
                reportLayout.setVisibility(View.GONE);
            }
            //把短信和邮件屏蔽
            msmLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);

        } else if (shareBean.getShareType() == 4) {
            // Share type 4 hides every second-row action except copy link and delete, which keep
            // the visibility set earlier.
            msmLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
            dislikeLayout.setVisibility(View.GONE);
            videoDislikeLayout.setVisibility(View.GONE);
            favLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * 分享按钮初始化
     */
    private void setupShareItems() {
        // With monitoring on, no channel items are built and no adapter is attached; the
        // second-row states below are still applied.
        if (!AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            // Channels follow the order given by the config for this share type. A null list
            // leaves the row empty but still attaches the adapter.
            final List<ShareWay> ways = ShareConfigManager.getInstance().getWaysForStyle(shareBean.getShareType());
            if (ways != null) {
                for (ShareWay way : ways) {
                    ShareItem si = new ShareItem();
                    // The way is set on si up front, but the SINA, USER_CHANNEL and MORE cases
                    // build their own item and leave si unused.
                    si.way = way;
                    switch (way) {
                        case WEIXIN_PYQ://微信朋友圈
                            if (LoginChannelUtils.isWeChatEnabled()) {
                                si.label = AppContextHolder.getContext().getString(R.string.kg_share_wx_pyq);
                                // The position field carries the icon's drawable resource id here.
                                si.position = R.mipmap.kg_v1_pyq_share;
                                shareItems.add(si);
                            }
                            break;
                        case WEIXIN_FRIEND://微信好友
                            if (LoginChannelUtils.isWeChatEnabled()) {
                                si.label = AppContextHolder.getContext().getString(R.string.kg_share_wx_friend);
                                si.position = R.mipmap.kg_v1_weixin_share;
                                shareItems.add(si);
                            }
                            break;
                        case QQ_KJ://QQ空间
                            // An exception while checking or labelling a QQ channel drops only
                            // that item and lets the loop continue.
                            try {
                                if (LoginChannelUtils.isQqEnabled()) {
                                    si.label = AppContextHolder.getContext().getString(R.string.kg_share_qq_kj);
                                    si.position = R.mipmap.kg_v1_qqkj_share;
                                    shareItems.add(si);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case QQ_FRIEND://QQ好友
                            try {
                                if (LoginChannelUtils.isQqEnabled()) {
                                    si.label = AppContextHolder.getContext().getString(R.string.kg_share_qq_friend);
                                    si.position = R.mipmap.kg_v1_qq_share;
                                    shareItems.add(si);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case SINA://新浪微博
                            // Sina is added only when that login channel is enabled.
                            if (LoginChannelUtils.isSinaEnabled()) {
                                ShareItem sinaItem = new ShareItem();
                                sinaItem.label = AppContextHolder.getContext().getString(R.string.kg_share_sina);
                                sinaItem.position = R.mipmap.kg_v1_sina_share;
                                sinaItem.way = ShareWay.SINA;
                                shareItems.add(sinaItem);
                            }
                            break;
                        case USER_CHANNEL://分享到自定义频道
                            // The channel-transfer entry appears only when the user module reports
                            // itself visible.
                            if (UserModuleDelegate.getInstance().isVisible()) {
                                ShareItem item = new ShareItem();
                                item.way = ShareWay.USER_CHANNEL;
                                item.label = AppContextHolder.getContext().getString(R.string.kg_share_video_to_channel);
                                item.position = R.mipmap.kg_v1_share_video_to_channel_dmodel;
                                shareItems.add(item);
                            }
                            break;
                        case MORE://更多
                            // MORE is always added. Its icon is the day variant in the default
                            // skin mode and the night variant otherwise.
                            boolean isDefaultMode = SkinChangeHelper.getInstance().isDefaultMode();
                            ShareItem shareItem = new ShareItem();
                            shareItem.label = AppContextHolder.getContext().getString(R.string.kg_share_more);
                            shareItem.position = isDefaultMode ? R.mipmap.kg_v1_share_more_dmodel : R.mipmap.kg_v1_share_more_night;
                            shareItem.way = ShareWay.MORE;
                            shareItems.add(shareItem);
                            break;
                    }
                }
            }
            // A new horizontal layout manager is installed each time this method runs.
            LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getContext());
            recyclerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            shareRecycler.setLayoutManager(recyclerLayoutManager);
            shareRecycler.setHasFixedSize(true);
            if (shareAdapter == null) {
                shareAdapter = new ShareItemAdapter(activity);
            }
            shareAdapter.setOnItemClickListener(this);
            shareRecycler.setAdapter(shareAdapter);
            // The adapter receives the share type together with the items, then is told to redraw.
            shareAdapter.setData(shareItems, shareBean.getShareType());
            shareAdapter.notifyDataSetChanged();
        }

        // Selection comes from the bean's own like, dislike and favourite flags, so the icons show
        // the state passed in by the caller.
        likeImg.setSelected(shareBean.isUp());
        dislikeImg.setSelected(shareBean.isDown());
        favImg.setSelected(shareBean.isFav());
        likeLayout.setVisibility(shareBean.isShowUp() ? View.VISIBLE : View.GONE);
        dislikeLayout.setVisibility(shareBean.isShowDown() ? View.VISIBLE : View.GONE);
        // Favourite is hidden here no matter what the bean says, and nothing later in this class
        // shows it again.
        favLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(shareBean.isShowDelete() ? View.VISIBLE : View.GONE);
        reportLayout.setVisibility(shareBean.isShowReport() ? View.VISIBLE : View.GONE);
        // Download needs both an active user module and the bean's download flag.
        downloadLayout.setVisibility(UserModuleDelegate.getInstance().isActive() && shareBean.isShowDownLoad() ? View.VISIBLE : View.GONE);
        videoDislikeLayout.setVisibility(shareBean.isShowDisLike() ? View.VISIBLE : View.GONE);
        //点赞数和踩的数量
        upNumText.setText(String.valueOf(shareBean.getUpNum()));
        downNumText.setText(String.valueOf(shareBean.getDownNum()));
    }

    /**
     * 删除确认
     */
    private void showDeleteConfirm() {
        // The delete tap is recorded before the confirm dialog opens. The request is sent only if
        // the user confirms, and cancelling does nothing.
        UserStatisticTracker.trackCardDelete(mediaItem);
        ConfirmDialog.show(activity,
                activity.getString(R.string.kg_confirm_clear_friend),
                activity.getString(R.string.kg_sex_selector_submit),
                activity.getString(R.string.kg_sex_selector_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //删除
                        HashMap<String, Object> params = new HashMap<>();
                        // The server request identifies the video by the bean's share id, while
                        // the success event uses the media item's id.
                        params.put("videoIds", shareBean.getShareId());
                        PostRequest srqVideoDelete = NetGo.post(UrlConfig.VideoApiUrls.VideoDelsUrl).addObjectParams(params).tag("tag_deleteMediaItem").requestType(0);
                        // The callback holds the media item as it was when the user confirmed.
                        srqVideoDelete.enqueue(new DeleteCallback(mediaItem));
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_delete) {
            // The confirm dialog is a separate dialog on the activity, so the share sheet can be
            // dismissed at once while the confirmation stays up.
            showDeleteConfirm();
            dismiss();
        } else if (id == R.id.share_msm) {
            //短信
            shareBySms();
            FeedPlayerManager.getInstance().pausePlay();
            // parseIds's result is read at indices 0 and 1, so it must hold at least two
            // elements.
            Long[] position = UserModuleDelegate.getInstance().parseIds(shareBean.getVideoId());
            UserStatisticTracker.trackShareClick(shareBean, 6, position[0], position[1]);
            dismiss();
        } else if (id == R.id.share_email) {
            //邮件
            shareByEmail();
            FeedPlayerManager.getInstance().pausePlay();
            Long[] position = UserModuleDelegate.getInstance().parseIds(shareBean.getVideoId());
            UserStatisticTracker.trackShareClick(shareBean, 5, position[0], position[1]);
            dismiss();
        } else if (id == R.id.share_link) {
            //复制链接
            if (shareBean.getShareType() == 3) {
                ShareHelper.copyToClipboard(shareBean.getShareWebUrl());
                trackShare(308);
            } else {
                shareBean.setShareWay(7);
                ShareHelper.share(activity, shareBean);
            }
            FeedPlayerManager.getInstance().pausePlay();
            dismiss();
        } else if (id == R.id.share_report) {
            //举报
            UserModuleDelegate.getInstance().shareWithBean(activity, shareBean);
            dismiss();
        } else if (id == R.id.share_like) {
            //点赞
            int state = likeImg.isSelected() ? -1 : 1;
            UserModuleDelegate.getInstance().shareTo(state, shareBean);
            likeImg.setSelected(!likeImg.isSelected());
            // Like and dislike never stay selected together. For example, with downNum 3 and upNum
            // 5, liking a disliked item gives state 1, clears the dislike, makes downNum 2, and
            // then makes upNum 6.
            if (likeImg.isSelected() && dislikeImg.isSelected()) {
                dislikeImg.setSelected(false);
                shareBean.setDownNum(shareBean.getDownNum() - 1);
                downNumText.setText(String.valueOf(shareBean.getDownNum()));
            }
            shareBean.setUpNum(shareBean.getUpNum() + (likeImg.isSelected() ? 1 : -1));
            upNumText.setText(String.valueOf(shareBean.getUpNum()));
            Long[] position = UserModuleDelegate.getInstance().parseIds(shareBean.getVideoId());
            // The vote is tracked with the state computed before the toggle, which matches the
            // value sent to the delegate.
            UserStatisticTracker.trackVideoVote(shareBean, true, "1", String.valueOf(state), position[0], position[1]);
        } else if (id == R.id.share_dislike) {
            //踩
            int state = dislikeImg.isSelected() ? -2 : 2;
            UserModuleDelegate.getInstance().shareTo(state, shareBean);
            dislikeImg.setSelected(!dislikeImg.isSelected());
            if (dislikeImg.isSelected() && likeImg.isSelected()) {
                likeImg.setSelected(false);
                shareBean.setUpNum(shareBean.getUpNum() - 1);
                upNumText.setText(String.valueOf(shareBean.getUpNum()));
            }
            shareBean.setDownNum(shareBean.getDownNum() + (dislikeImg.isSelected() ? 1 : -1));
            downNumText.setText(String.valueOf(shareBean.getDownNum()));
            Long[] position = UserModuleDelegate.getInstance().parseIds(shareBean.getVideoId());
            UserStatisticTracker.trackVideoVote(shareBean, false, "1", String.valueOf(state), position[0], position[1]);
        } else if (id == R.id.share_fav) {
            //收藏
            boolean selected = favImg.isSelected();

            UserModuleDelegate.getInstance().setShareEnabled(shareBean, !selected);

            FavoriteEvent event = new FavoriteEvent(!selected, shareBean.getShareId());
            favImg.setSelected(!selected);
            EventBus.getDefault().post(event);
            FeedPlayerManager.getInstance().setFavorite(!selected);
            UserStatisticTracker.trackFavoriteClick(shareBean);
        } else if (id == R.id.share_cancel) {
            dismiss();
        } else if (id == R.id.share_download) {
            // With storage permission granted, the sheet closes and the download starts. Without
            // it, only a ResetEvent is posted and the sheet stays open.
            int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {//有权限
                dismiss();
                // On download success the icon is marked as downloaded and a VideoDownLoadEvent
                // keyed by the video id is broadcast.
                UserModuleDelegate.getInstance().share(activity, 13, shareBean, new DownloadCallback() {
                    @Override
                    public void onResult(Object downloadManager) {
                        downloadImg.setSelected(true);
                        VideoDownLoadEvent event = new VideoDownLoadEvent(shareBean.getVideoId(), true);
                        EventBus.getDefault().post(event);
                    }
                });
            } else {
                ResetEvent event = new ResetEvent();
                EventBus.getDefault().post(event);
            }
        } else if (id == R.id.share_video_dislike) {
            //踩一踩
            if (anchorView != null) {
                UserModuleDelegate.getInstance().showAdView(activity, adItem, mediaItem, anchorView);
                UserStatisticTracker.trackUninterested(2, mediaItem);
            }
            dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on ACTION_DOWN consumes the press, so no click follows. That happens when
        // the down comes under 200 ms after the last accepted one.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                // A negative gap means the wall clock moved backwards. The press is then accepted
                // and the reference time is reset.
                if (touchDownTime - lastTouchTime < 0) {
                    lastTouchTime = touchDownTime;
                } else if ((touchDownTime - lastTouchTime) < 200) {
                    // For example, after a down at time 1000, a down at 1150 is swallowed without
                    // moving lastTouchTime, while one at 1250 is accepted.
                    return true;
                }
                lastTouchTime = touchDownTime;
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Duration is the number of milliseconds from the accepted down to this up.
                touchDuration = (int) (System.currentTimeMillis() - touchDownTime);
                touchUpX = (int) event.getRawX();
                touchUpY = (int) event.getRawY();
                break;
        }
        return false;
    }

    /**
     * Only share type 3 with an ad present reports anything. The ad gets the stored touch data and
     * screen size before the click with the given event code is sent.
     */
    private void trackShare(int event) {
        if (shareBean.getShareType() == 3 && (adItem != null)) {
            adItem.setTrackReplaceForXy(touchDuration, touchDownX, touchDownY, touchUpX, touchUpY, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            UserModuleDelegate.getInstance().onAdClick(adItem, event);
        }
    }

    @Override
    public void onItemClick(ShareItem item, int duration, int startX, int startY) {
        int from = 0;
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "onItemClick shareTitle = " + item.label);
        }
        // The adapter supplies the press duration and start point. The up coordinates stay
        // whatever onTouch last recorded.
        this.touchDuration = duration;
        this.touchDownX = startX;
        this.touchDownY = startY;
        // The external listener hears about the chosen way before any sharing happens.
        if (shareWayListener != null) {
            shareWayListener.onShareWayClick(item.way);
        }
        if (item.way == ShareWay.WEIXIN_PYQ) {
            shareBean.setShareWay(2);
            ShareHelper.share(activity, shareBean);
            trackShare(310);
            from = 2;
        } else if (item.way == ShareWay.WEIXIN_FRIEND) {
            shareBean.setShareWay(1);
            ShareHelper.share(activity, shareBean);
            trackShare(309);
            from = 1;
        } else if (item.way == ShareWay.QQ_FRIEND) {
            // If QQ is not installed, a toast is shown and from stays 0, but the ad click and
            // share statistics are still recorded.
            if (SocialLoginManager.getInstance(activity).isQqInstalled()) {
                shareBean.setShareWay(3);
                ShareHelper.share(activity, shareBean);
                from = 3;
            } else {
                PromptManager.getInstance().showToast(AppContextHolder.getContext(), R.string.qq_dialog_msg_no_qq_app);
            }
            trackShare(311);
        } else if (item.way == ShareWay.QQ_KJ) {
            if (SocialLoginManager.getInstance(activity).isQqInstalled()) {
                shareBean.setShareWay(4);
                ShareHelper.share(activity, shareBean);
                from = 4;
            } else {
                PromptManager.getInstance().showToast(AppContextHolder.getContext(), R.string.qq_dialog_msg_no_qq_app);
            }
            trackShare(312);
        } else if (item.way == ShareWay.SINA) {
            shareBean.setShareWay(5);
            ShareHelper.share(activity, shareBean);
            trackShare(313);
            from = 7;
        } else if (item.way == ShareWay.MORE) {
            shareBean.setShareWay(6);
            ShareHelper.share(activity, shareBean);
            trackShare(306);
            from = 8;
        } else if (item.way == ShareWay.USER_CHANNEL) {
            shareBean.setShareWay(8);
            // Channel transfer does not share through ShareHelper. The sheet stays open until
            // onTransferUserChannelEvent receives a ContentInfo and dismisses it.
            UserModuleDelegate.getInstance().reportEvent(activity, shareBean.getVideoId(), String.valueOf(shareBean.getMediaType()), shareBean.getFrom());
            UserStatisticTracker.trackTopicTranClick(shareBean);
            from = 9;
        }

        // Every channel except channel transfer pauses the player, records the share click with
        // the from code, and closes the sheet.
        if (item.way != ShareWay.USER_CHANNEL) {
            FeedPlayerManager.getInstance().pausePlay();
            Long[] position = UserModuleDelegate.getInstance().parseIds(shareBean.getVideoId());
            UserStatisticTracker.trackShareClick(shareBean, from, position[0], position[1]);
            dismiss();
        }
    }

    //删除网络回调
    private class DeleteCallback extends StringCallback {

        BbMediaItem mediaItem;

        public DeleteCallback(BbMediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }

        @Override
        public void onSuccess(NetResponse<String> response) {
            if (mediaItem != null) {
                EventBus.getDefault().post(new ItemEvent(mediaItem.getMediaId()));
            }
        }

        @Override
        public void onFailure(NetException e) {
            PromptManager.getInstance().showText(AppContextHolder.getContext(), "删除失败");
        }
    }


    /**
     * The only public way to get this dialog. show triggers onCreate, which subscribes it to
     * EventBus, and the caller receives it through the shared interface type.
     */
    public static com.kg.v1.share.ShareDialog createAndShow(@NonNull Activity context, @NonNull ShareBean shareBean) {
        com.kg.v1.share.ShareDialog ssd = new ShareDialog(context, shareBean);
        ssd.show();
        return ssd;
    }

    /**
     * 用邮件分享
     */
    private void shareByEmail() {
        // The subject comes from ShareHelper, and the URL's "{source}" placeholder is set to 5 for
        // the email path.
        if (shareBean == null) {
            return;
        }
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("plain/text");
        String subject = ShareHelper.buildShareTitle(activity, shareBean);
        String webUrl = this.shareBean.getShareWebUrl().replace("{source}", "5");
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, "" + webUrl);
        // A missing mail app raises ActivityNotFoundException, which is turned into the
        // not-installed message.
        try {
            activity.startActivity(email);

        } catch (ActivityNotFoundException ex) {
            PromptManager.getInstance().showText(activity, activity.getString(R.string.app_not_install));

        }
    }

    /**
     * 用手机短信分享
     */
    private void shareBySms() {
        if (shareBean == null) {
            return;
        }
        final String shareWebUrl = shareBean.getShareWebUrl();
        String subject = ShareHelper.buildShareTitle(activity, shareBean);
        // The SMS path sets the "{source}" placeholder to 6.
        String webUrl = shareWebUrl.replace("{source}", "6");

        //调用系统发送短信功能
        Uri uri = Uri.parse("smsto:");
        // An empty smsto target opens a blank compose screen. The body is the subject, a newline,
        // then the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("sms_body", subject + "\n" + webUrl);
        try {
            activity.startActivity(intent);
        } catch (Exception ex) {
            PromptManager.getInstance().showText(activity, activity.getString(R.string.app_not_install));
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss is skipped when the activity is null or finishing; onDismiss then does not
        // run, so the EventBus registration is dropped here instead.
        if (activity != null && !activity.isFinishing()) {
            super.dismiss();
        } else if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The ad controller is torn down on every dismiss, whichever branch ran above. Clearing
        // the field makes a repeated dismiss skip this block.
        if (statsTracker != null) {
            statsTracker.hideAd();
            statsTracker.unregister();
            statsTracker = null;
        }

    }

    /**
     * 话题转移
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferUserChannelEvent(ContentInfo info) {
        // Success is tracked only when the event's key matches this bean's video id, with "way"
        // set to "0" in the bean's media params. Any ContentInfo event closes the sheet.
        if (shareBean != null && TextUtils.equals(info.key, this.shareBean.getVideoId())) {
            Map<String, String> map = shareBean.getMediaParams();
            map.put("way", "0");
            UserStatisticTracker.trackEventWithParams("topic_tran_success", map);
        }
        dismiss();
    }
}
