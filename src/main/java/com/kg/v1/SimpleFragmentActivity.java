/*
 * Shows one of many app screens as a single hosted fragment, chosen by the integer passed under
 * PARAMS_FRAGMENT. The static start methods put that id and any extra bundle into an Intent.
 * onCreate stores the id before super.onCreate and builds the fragment through createFragment. The
 * fragment receives the whole extras bundle and is added under a fixed tag, which onActivityResult
 * later uses to forward results to it. onBackPressed lets the top fragment consume back first.
 * handleMessageImpl opens the download list or plays a list of local videos, and FragmentStack
 * holds the activity from onCreate until onDestroy.
 */
package com.kg.v1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import marker.FragmentMarker;

import com.lanveto.player.R;
import com.lanveto.util.Unobfuscatable;
import com.mirovex.base.BackKeyHandler;
import com.mirovex.base.SwipeActivity;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.v3.model.media.BbMediaUser;
import com.kg.ad.applist.AppListFragment;
import com.kg.v1.channel.BoDanChannelFragment;
import com.kg.v1.comment.CommentManagerFragment;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.mine.MineCreateCenterFragment;
import com.kg.v1.mine.MineCreateCenterInfoFragment;
import com.kg.v1.mine.FavoriteFragment;
import com.kg.v1.mine.ReportFragment;
import com.kg.v1.friends.user.base.UserVideoListFragment;
import com.kg.v1.mine.UserHomeFragment;
import com.kg.v1.mine.PlayHistoryFragment;
import com.kg.v1.mine.news.MineNewsFragment;
import com.kg.v1.mine.news.UserContactFriendListFragment;
import com.kg.v1.mine.news.UserSinaFriendListFragment;
import com.kg.v1.player.answer.PlayerInteractiveAwardRankFragment;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.step_reward.StepRewardFragment;
import com.kg.v1.task_center.TaskCenterFragment;

import component.ComponentManager;

import statusbar.PageStatistics;

import app.hooks.FragmentStack;
import app.hooks.PlayerHostContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.download.ui.DownApkFragment;
import app.download.ui.DownFinishFragment;
import app.download.ui.DownloadManagerFragment;

import com.kg.v1.mine.UserHomeVideoFragment;

import plugin.BoValuePlugin;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbuser.oauth.SocialLoginManager;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * 中转Fragment 详情Activity
 */
public class SimpleFragmentActivity extends SwipeActivity implements Unobfuscatable, PlayerHostContract {

    /**
     * 展示fragment 参数
     */
    public static final String PARAMS_FRAGMENT = "fragmentWho";
    public static final String PARAMS_EXTRA = "fragmentExtra";
    /**
     * 设置页
     */
    public static final int FRAGMENT_SETTING = 5;
    /**
     * 我的喜欢
     */
    public static final int FRAGMENT_LIKE = 6;
    /**
     * 观看历史
     */
    public static final int FRAGMENT_RECORD = 7;
    public static final int FRAGMENT_TRANSFER = 8;
    /**
     * 版权声明
     */
    public static final int FRAGMENT_COPYRIGHT = 9;
    /**
     * 关于页面
     */
    public static final int FRAGMENT_ABOUT = 10;
    /**
     * 在线反馈
     */
    public static final int FRAGMENT_FEEDBACK = 11;
    /**
     * 我的离线缓存页面
     */
    public static final int FRAGMENT_MINECACHE = 12;

    /**
     * 下载页
     */
    public static final int FRAGMENT_DOWNLOAD = 13;

    /**
     * 我的发布
     */
    public static final int FRAGMENT_MINE_VIDEOS = 14;
    /**
     * 本地视频页面
     */
    public static final int FRAGMENT_LOCAL = 15;

    /**
     * 离线缓存分类页面
     */
    public static final int FRAGMENT_CATEGORY = 16;
    /**
     * 离线缓存下载的文件夹页面
     */
    public static final int FRAGMENT_DOWNLOAD_FOLDER = 17;
    /**
     * 浏览器
     */
    public static final int FRAGMENT_FILE_BROWSER = 18;

    /**
     * 我的消息
     */
    public static final int FRAGMENT_MESSAGE = 19;
    /**
     * 通讯录绑定新浪微博
     */
    public static final int FRAGMENT_CONTACTFRIEND = 20;
    /**
     * 新浪微博好友列表
     */
    public static final int FRAGMENT_SINAFRIEND = 21;
    /**
     * 草稿箱
     */
    public static final int FRAGMENT_DRAFT = 22;
    /**
     * Opens UserVideoListFragment; onDestroy treats it like FRAGMENT_LIKE and FRAGMENT_RECORD and
     * cancels this activity's pending image requests.
     */
    public static final int FRAGMENT_LIKE_TT = 23;
    /**
     * 已下载的应用
     */
    public static final int FRAGMENT_DOWN_APK = 24;
    /**
     * 波段订阅列表
     */
    public static final int FRAGMENT_BODAN_LIST = 25;
    /**
     * 创作中心
     */
    public static final int FRAGMENT_CREATE_CENTER = 26;
    /**
     * 信息中心
     */
    public static final int FRAGMENT_CREATE_CENTER_INFO = 27;


    /**
     * 用户个人作品
     */
    public static final int FRAGMENT_KG_USER_MOVIE = 74502;


    /**
     * createFragment leaves the fragment null for this id, so onCreate logs an error and finishes.
     */
    public static final int FRAGMENT_KG_COMMENT_UP_USER = 74503;

    /**
     * 用户举报页面：内容
     */
    public static final int FRAGMENT_KG_REPORT = 74504;

    /**
     * 播放器抽奖排行
     */
    public static final int FRAGMENT_PLAYER_INTERACTIVE_AWARD_RANK = 74505;

    /**
     * 我的评论
     */
    public static final int FRAGMENT_COMMENT_LIST = 74506;

    /**
     * 现金红包应用列表
     */
    public static final int FRAGMENT_RedPackApps = 74507;

    /**
     * 任务中心 TaskCenterFragment
     */
    public static final int FRAGMENT_TaskCenter = 74508;

    /**
     * 走路赚钱 StepRewardFragment
     */
    public static final int FRAGMENT_StepReward = 74509;

    /**
     * 用户个人中心 UserHomeFragment
     */
    public static final int FRAGMENT_UserCenter = 74510;


    /**
     * Tag used when adding the hosted fragment; onActivityResult finds the fragment by this same
     * tag.
     */
    private static final String FragmentTag = "_simpleFragmentTag";

    /**
     * auto fill fragment type
     */
    private int mWhoFragment = -1;

    /**
     * User id taken from a BbMediaUser passed under "paramsForUser"; stays null when that extra is
     * absent or unreadable, and is returned as the content display key.
     */
    private String mCurrentShowUserId;

    /**
     * 拉取页面
     */
    public static boolean startFragmentActivity(Context context, int who) {
        // No launch flags are set, so each call stacks a new instance even when the same page is
        // already open.
        Intent intent = new Intent(context, SimpleFragmentActivity.class);
        intent.putExtra(PARAMS_FRAGMENT, who);
        IntentUtils.safeStartActivity(context, intent);
        return true;
    }

    /**
     * 拉取页面
     */
    public static boolean startFragmentActivity(Context context, int who, Bundle args) {
        Intent intent = new Intent(context, SimpleFragmentActivity.class);
        intent.putExtra(PARAMS_FRAGMENT, who);
        // Extras are merged after PARAMS_FRAGMENT is put, so a PARAMS_FRAGMENT key inside args
        // replaces the who value.
        if(args != null) {
            intent.putExtras(args);
        }
        IntentUtils.safeStartActivity(context, intent);
        return true;
    }

    /**
     * 拉取页面
     */
    public static boolean startSingleTopFragmentActivity(Context context, int who, Bundle args) {
        Intent intent = new Intent(context, SimpleFragmentActivity.class);
        // With FLAG_ACTIVITY_SINGLE_TOP an instance already on top is reused; the new extras then
        // arrive through onNewIntent rather than onCreate, so createFragment does not run again.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(PARAMS_FRAGMENT, who);
        if (args != null) {
            intent.putExtras(args);
        }
        IntentUtils.safeStartActivity(context, intent);
        return true;
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        super.handleMessageImpl(msg);
        // what 0 opens a new instance of this activity showing the download manager; what 1
        // carries a map of local videos and a start index.
        if (msg.what == 0) { // 显示下载列表
            Intent intent = new Intent(SimpleFragmentActivity.this,
                    SimpleFragmentActivity.class);
            intent.putExtra(PARAMS_FRAGMENT, FRAGMENT_DOWNLOAD);
            startActivity(intent);
        } else if (msg.what == 1) {// 播放一个myvideo
            openLocaleVideo(msg);
        }
    }


    /**
     * 播放我的本地视频
     */
    private void openLocaleVideo(Message msg) {
        // msg.obj must map video id to a list of at least seven values in fixed order: name, path,
        // description, rec type, image, content id and media type. The map's insertion order
        // becomes the playlist order.
        @SuppressWarnings("unchecked")
        LinkedHashMap<String, ArrayList<Object>> videoMap = (LinkedHashMap<String, ArrayList<Object>>) msg.obj;
        List<VideoModel> videoModels = new ArrayList<>();
        // arg1 is the index into the built list to start from; with three entries and arg1 = 1,
        // the second inserted video plays first.
        int playIndex = msg.arg1;

        for (Map.Entry<String, ArrayList<Object>> entry : videoMap
                .entrySet()) {
            VideoModel model = new VideoModel(VideoType.LocalVideo);
            model.setVideoId(entry.getKey());
            ArrayList<Object> mList = entry.getValue();
            model.setVideoName(String.valueOf(mList.get(0)));
            model.setVideoPath(String.valueOf(mList.get(1)));
            model.setDescribe(String.valueOf(mList.get(2)));
            model.setRecType(String.valueOf(mList.get(3)));
            model.setVideoImg(String.valueOf(mList.get(4)));
            model.setContentId(String.valueOf(mList.get(5)));
            // Index 6 must be an Integer or the cast throws; the other values go through
            // String.valueOf, so a null becomes the text "null".
            model.setMediaType((Integer) mList.get(6));
            model.setStatisticFromSource(12);
            videoModels.add(model);
        }
        // The 12 set on each model and the 13 passed here are source codes forwarded unchanged.
        PlayerLauncher.playFromList(this, videoModels, playIndex, 13);
    }

    @Override
    public boolean isSupportStatusBarCompat() {
        // The task center page turns off both status-bar compat and skin change; the value depends
        // on mWhoFragment, which onCreate sets before super.onCreate.
        if (mWhoFragment == FRAGMENT_TaskCenter) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isSupportSkinChange() {
        if (mWhoFragment == FRAGMENT_TaskCenter) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with FragmentStack.remove in onDestroy.
        FragmentStack.push(this);
        // Stored before super.onCreate, so any call the base class makes to the overrides above
        // already sees the page id.
        int who = getIntent().getIntExtra(PARAMS_FRAGMENT, -1);
        mWhoFragment = who;
        super.onCreate(savedInstanceState);

        if(who == FRAGMENT_StepReward){
            PageStatistics.setStatusBarColor("#FFFFB40F", this);
        }
        setContentView(R.layout.kg_simple_fragment_ly);

        final Intent intent = getIntent();
        if(intent != null){
            final Bundle bundle = intent.getExtras();
            BbMediaUser mediaUser = null;
            if(bundle != null){
                try {
                    // Any exception while reading the user is swallowed, leaving mediaUser null
                    // and mCurrentShowUserId unset.
                    Object userParam = bundle.getSerializable("paramsForUser");
                    if(userParam instanceof BbMediaUser){
                        mediaUser = (BbMediaUser)userParam;
                    }
                }catch (Exception e){

                }
            }
            if(mediaUser != null){
                mCurrentShowUserId = mediaUser.getUserId();
            }
        }



        // On recreation the fragment manager restores the tagged fragment, so a new one is built
        // only on first creation.
        if (savedInstanceState == null) {
            Fragment f = createFragment(who);
            if (f != null) {
                // getExtras is non-null here, because f exists only when PARAMS_FRAGMENT matched a
                // page id. All extras, PARAMS_FRAGMENT included, are merged into any arguments the
                // factory set, and they replace colliding keys.
                if (f.getArguments() != null) {
                    f.getArguments().putAll(getIntent().getExtras());
                } else {
                    f.setArguments(getIntent().getExtras());
                }
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();
                transaction.replace(R.id.fragment_content_container, f, FragmentTag);
                // commitAllowingStateLoss does not throw if state was already saved, but the
                // transaction may then be lost on restore.
                transaction.commitAllowingStateLoss();
            } else {
                // empty params, finish simple activity
                DebugLog.e("SimpleFragmentActivity", "simple activity params invalid");
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The last fragment in the manager's list is asked first; a FragmentMarker on top is
        // skipped in favour of the fragment below it when there are at least two.
        List<Fragment> targetFragments = getSupportFragmentManager().getFragments();
        if (targetFragments != null && !targetFragments.isEmpty()) {
            Fragment last = targetFragments.get(targetFragments.size() - 1);
            if (last instanceof FragmentMarker && targetFragments.size() >= 2) {
                last = targetFragments.get(targetFragments.size() - 2);
            }
            // A BackKeyHandler that returns true consumes back, and the activity stays open.
            if (last instanceof BackKeyHandler && ((BackKeyHandler) last).onBackPressed()) {
                return;
            }
        }
        try {
            // An IllegalStateException from the default back handling is swallowed.
            super.onBackPressed();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    protected void onDestroy() {
        FragmentStack.remove(this);
        // Pending image loads tied to this activity are cancelled only for the favorites, video
        // list and history pages.
        if (mWhoFragment == SimpleFragmentActivity.FRAGMENT_LIKE
                || mWhoFragment == FRAGMENT_LIKE_TT
                || mWhoFragment == FRAGMENT_RECORD) {
            ImageLoader2.getInstance().cancelRequests(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SocialLoginManager receives every result, then the tagged fragment receives the same
        // result, so both may act on it.
        SocialLoginManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
        //fragment统一接收onactivityresult
        Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(FragmentTag);
        if (targetFragment != null) {
            targetFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Maps a page id to a new fragment, or null when the id has no page or the plugin component is
     * not registered. The first branches assign f and fall through to the final return, while the
     * later branches return directly; both give the same result.
     */
    private Fragment createFragment(int who) {
        Fragment f = null;
        if (FRAGMENT_LIKE == who) {
            f = new FavoriteFragment();
        } else if (FRAGMENT_LIKE_TT == who) {
            f = new UserVideoListFragment();
        } else if (FRAGMENT_CREATE_CENTER == who) {
            f = new MineCreateCenterFragment();
        } else if (FRAGMENT_CREATE_CENTER_INFO == who) {
            f = new MineCreateCenterInfoFragment();
        } else if (FRAGMENT_RECORD == who) {
            f = new PlayHistoryFragment();
        } else if (FRAGMENT_KG_COMMENT_UP_USER == who) {
            // no fragment for this page
        } else if (FRAGMENT_KG_REPORT == who) {
            f = new ReportFragment();
        } else if (FRAGMENT_MINECACHE == who) {
            // The download-finished page gets mWorkerHandler as its callback handler.
            return new DownFinishFragment().setCallbackHandler(mWorkerHandler);
        } else if (FRAGMENT_DOWNLOAD == who) {
            return new DownloadManagerFragment();

        } else if (FRAGMENT_MINE_VIDEOS == who) {
            return new UserHomeVideoFragment();

        } else if (FRAGMENT_MESSAGE == who) {
            return new MineNewsFragment();

        } else if (FRAGMENT_CONTACTFRIEND == who) {
            return new UserContactFriendListFragment();
        } else if (FRAGMENT_SINAFRIEND == who) {
            return new UserSinaFriendListFragment();
        } else if (FRAGMENT_DRAFT == who) {
            // The draft page comes from a plugin component looked up by name; if it is absent,
            // null makes onCreate log and finish.
            BoValuePlugin plugin = (BoValuePlugin) ComponentManager.getInstance().getComponent("component.bobo.plugin.load");
            if (plugin == null) {
                return null;
            } else {
                return plugin.createFragment(1);
            }
        } else if (FRAGMENT_PLAYER_INTERACTIVE_AWARD_RANK == who) {
            return new PlayerInteractiveAwardRankFragment();
        } else if (FRAGMENT_COMMENT_LIST == who) {
            return new CommentManagerFragment();
        } else if (FRAGMENT_DOWN_APK == who) {
            return new DownApkFragment();
        } else if (FRAGMENT_BODAN_LIST == who) {
            return BoDanChannelFragment.newInstance();
        } else if (FRAGMENT_RedPackApps == who) {
            return new AppListFragment();
        } else if (FRAGMENT_TaskCenter == who) {
            return new TaskCenterFragment();
        } else if (FRAGMENT_StepReward == who) {
            return new StepRewardFragment();
        } else if (FRAGMENT_UserCenter == who) {
            // Arguments set by newInstance are kept, and onCreate merges the intent extras into
            // them.
            return UserHomeFragment.Companion.newInstance(null, true, false);
        }
        return f;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int getWhoId() {
        // Fixed value reported through PlayerHostContract for every page this activity hosts.
        return 2;
    }

    @Override
    public String getContentDisplayKey() {
        return mCurrentShowUserId;
    }

}
