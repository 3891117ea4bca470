/*
 * A full-screen feed card that plays one short video under an overlay of author avatar and name,
 * title, like, comment and share buttons, a follow button and a close icon. bindData fills the
 * overlay from the card's effective media item and sizes the video area from the media dimensions,
 * and onConfigurationChanged resizes it when the screen pixel size changes. Taps go through
 * onClick2, which either posts CardEventParams to the host or likes, follows or shares, with a
 * login check first. Player callbacks arrive in onPlayerEventSimpleChannel and onPageStateChanged,
 * which drive the preview image, a delayed loading spinner and an animated mini progress bar
 * through previewAnimator, progressAnimator and showLoadingRunnable. handleEvent first replaces
 * cardDataItem with the incoming item, then refreshes the follow button or comment count.
 */
package com.kg.v1.card.friends;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.v3.model.BbFriendsVideoPlayWrapper;
import com.mirovex.v3.model.BbVideoPlayUrl;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaCover;
import com.mirovex.v3.model.media.BbMediaCoverType;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaStat;
import com.mirovex.v3.model.media.BbMediaUser;
import com.pelteno.prompt.PromptManager;
import com.daldevik.simpleplayer.AbsUiPlayerTipLayer;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.kg.v1.card.view.KgPlaySquareCardViewImpl;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.index.base.BasePageHelper;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.view.CircleImageView;
import com.kg.v1.view.LoadingView;

import appcontext.AppContextHolder;
import app.feed2.NewsUtils;
import app.friends.BbFriendsUtils;
import db.ImageOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import screen.ScreenUtils;
import format.CommentCountFormatter;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.SystemProperty;

public class FriendsPlayCardViewImpl  extends AbsPlayerCardItemView {

	protected static final String TAG = "FriendsPlayCardViewImpl";
	/**
	 * The right column and bottom area are hidden together with closeImage by resetAutoScroll, and
	 * shown again by showControls.
	 */
	protected RelativeLayout rightContentArea;
	protected LinearLayout bottomContentArea;
	/**
	 * Cover image drawn over the player until playback is prepared; it is faded out, hidden or
	 * restored only through the preview methods below.
	 */
	protected ImageView previewImage;
	/**
	 * Emptied in states 1, 2, 16 and 17 and returned from onPageStateChanged, so the caller
	 * receives the container to put the player into.
	 */
	protected FrameLayout playerContainer;
	/**
	 * Outer box whose height updateVideoAreaSize sets; onClick2 treats a click on it as a play
	 * request.
	 */
	protected FrameLayout videoAreaContainer;

	protected TextView userNameText, movieNameText;
	protected TextView supportText;
	protected TextView commentText;
	protected TextView shareText;
	protected TextView subscribeText;
	protected CircleImageView portraitImage; // 小视屏的用户头像
	protected ImageView closeImage;//关闭大图icon

	private ProgressBar progressBar;
	private View controlBottomLayer;
	private LoadingView loadingView;
	/**
	 * Read once in initViews, before bindData changes them, so cards at adapter positions other
	 * than 1 can get the layout defaults back.
	 */
	private int defaultBottomMargin;
	private int defaultProgressHeight;
	/**
	 * Screen width and height in pixels, for example "1080x2160"; onConfigurationChanged compares
	 * it to skip changes that keep the same size.
	 */
	private String screenSizeKey;
	/**
	 * Created on the first progress update and reused after that by giving it new int values.
	 */
	private ValueAnimator progressAnimator = null;

	/**
	 * showLoading(true) posts this with a 300 ms delay, so short stalls never show the spinner;
	 * showLoading(false) removes it before it can run.
	 */
	private  Runnable showLoadingRunnable = new Runnable() {
		@Override
		public void run() {
			loadingView.setVisibility(VISIBLE);
			loadingView.start();
		}
	};

	public FriendsPlayCardViewImpl(Context context) {
		this(context, null);
	}

	public FriendsPlayCardViewImpl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FriendsPlayCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected RequestOptions buildImageOptions() {
		// Disk cache keeps decoded resources, the memory cache stays on, and images decode as
		// ARGB_8888, on top of the shared default options.
		return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(ImageOptions.getDefaultOption()).format(DecodeFormat.PREFER_ARGB_8888).skipMemoryCache(false);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Makes the card fill its parent with no padding, whatever layout params the list gave it,
		// and records the screen size key for later comparison.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		setLayoutParams(params);
		setPadding(0, 0, 0, 0);
		screenSizeKey = String.format(Locale.ENGLISH, "%dx%d", SystemProperty.getScreenWidth(getContext()), getResources().getDisplayMetrics().heightPixels);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only a different width-by-height pair resizes the video area; a card with no data or no
		// media item keeps its layout.
		String newKey = String.format(Locale.ENGLISH, "%dx%d", SystemProperty.getScreenWidth(getContext()), getResources().getDisplayMetrics().heightPixels);
		if (!TextUtils.equals(newKey, screenSizeKey)) {
			screenSizeKey = newKey;
			BbMediaItem item = cardDataItem == null ? null : cardDataItem.getEffectiveMediaItem();
			if (item != null) {
				updateVideoAreaSize(item);
			}
		}
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.bb_friends_player_card_view_ui;
	}

	public View getPlayerContainerView() {
		return videoAreaContainer;
	}

	@Override
	public boolean canAutoScroll() {
		return false;
	}

	/**
	 * Hides the overlay controls; showControls is the exact inverse over the same three views.
	 */
	public void resetAutoScroll() {
		rightContentArea.setVisibility(View.GONE);
		bottomContentArea.setVisibility(View.GONE);
		closeImage.setVisibility(View.GONE);
	}

	public void showControls() {
		rightContentArea.setVisibility(View.VISIBLE);
		bottomContentArea.setVisibility(View.VISIBLE);
		closeImage.setVisibility(View.VISIBLE);
	}

	public void onVideoIdle() {

	}

	@Override
	protected void initViews() {
		super.initViews();
		rightContentArea = (RelativeLayout) findViewById(R.id.id_bb_friends_right_content_area);
		// Moves the right column down by the status bar height so its buttons sit below the status
		// bar.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)rightContentArea.getLayoutParams();
		lp.topMargin = SystemProperty.getStatusBarHeight(AppContextHolder.getAppContext());
		bottomContentArea = (LinearLayout) findViewById(R.id.id_bb_friends_bottom_content_area);
		previewImage = (ImageView) findViewById(R.id.player_ui_preview_img);
		playerContainer = (FrameLayout) findViewById(R.id.player_container);
		videoAreaContainer = (FrameLayout) findViewById(R.id.video_area_container);
		userNameText = (TextView) findViewById(R.id.id_bb_friends_bottom_content_user_name_tx);
		movieNameText = (TextView) findViewById(R.id.id_bb_friends_bottom_content_movie_name_tx);
		supportText = (TextView) findViewById(R.id.id_bb_friends_right_support_tx);
		commentText = (TextView) findViewById(R.id.id_bb_friends_right_comment_tx);
		shareText = (TextView) findViewById(R.id.id_bb_friends_right_share_tx);
		subscribeText = (TextView) findViewById(R.id.id_bb_friends_bottom_content_subscribe_img);
		portraitImage = (CircleImageView) findViewById(R.id.id_bb_friends_bottom_content_portrait_img);
		closeImage = (ImageView) findViewById(R.id.id_friends_close_img);
		// Every clickable child uses this view as its listener, and onClick2 picks the action by
		// view id.
		commentText.setOnClickListener(this);
		supportText.setOnClickListener(this);
		shareText.setOnClickListener(this);
		portraitImage.setOnClickListener(this);
		userNameText.setOnClickListener(this);
		subscribeText.setOnClickListener(this);
		closeImage.setOnClickListener(this);
		{
			ImageView bottomAreaImage = (ImageView) findViewById(R.id.id_friends_bottom_area);
			bottomAreaImage.setImageResource(R.drawable.bb_friends_shape_bottom_bg);
		}
		progressBar = ((ProgressBar) findViewById(R.id.play_progress_mini));
		controlBottomLayer = findViewById(R.id.play_control_bottom_layer);
		loadingView = ((LoadingView) findViewById(R.id.id_player_item_progressbar));
		// Both defaults are captured here, before bindData can overwrite them for position 1.
		defaultBottomMargin = ((ViewGroup.MarginLayoutParams)controlBottomLayer.getLayoutParams()).bottomMargin;
		defaultProgressHeight = progressBar.getLayoutParams().height;
	}

	@Override
	protected void bindData(CardDataItemForMain data) {
		final BbMediaItem mediaItem = data.getEffectiveMediaItem();
		final BbMediaBasic mediaBasic = mediaItem == null ? null : mediaItem.getBbMediaBasic();
		final BbMediaStat mediaStat = mediaItem == null ? null : mediaItem.getBbMediaStat();
		final BbMediaUser mediaUser = mediaItem == null ? null : mediaItem.getBbMediaUser();
		final BbMediaRelation bbMediaRelation = mediaItem == null ? null : mediaItem.getBbMediaRelation();

		// The video area is sized before any text is set, from the play URL or cover dimensions.
		updateVideoAreaSize(mediaItem);

		// A position of -1 is replaced by a random value from 0 to 29 and written back into the
		// data item.
		if (data.getPosition() == -1) {
			data.setPosition(new Random().nextInt(30));
		}

		if (mediaItem != null && mediaItem.getLogo() != null) {
			ImageLoader2.getInstance().loadImage(getContext(), previewImage, mediaItem.getLogo(), glideOptions);
		}

		String movieName = mediaBasic != null ? mediaBasic.getTitle() : "";
		if (TextUtils.isEmpty(movieName)) {
			movieNameText.setVisibility(GONE);
		} else {
			movieNameText.setVisibility(VISIBLE);
			movieNameText.setText(movieName);
		}

		// A missing, empty or "0" comment count shows the fixed label; any other string is passed
		// to CommentCountFormatter as is.
		if (mediaStat == null || TextUtils.isEmpty(mediaStat.getCommentNum())
				|| TextUtils.equals("0", mediaStat.getCommentNum())) {
			commentText.setText("评论");
		} else {
			String commentWord = CommentCountFormatter.format(getContext(), mediaStat.getCommentNum());
			commentText.setText(commentWord);
		}

		// Same rule for likes, falling back to the support string resource.
		if (mediaStat == null || TextUtils.isEmpty(mediaStat.getUpNum())
				|| TextUtils.equals("0", mediaStat.getUpNum())) {
			supportText.setText(R.string.kg_support_text);
		} else {
			String supportWord = CommentCountFormatter.format(getContext(), mediaStat.getUpNum());
			supportText.setText(supportWord);

		}

		if (mediaUser != null && mediaUser.getUserIcon() != null) {
			ImageLoader2.getInstance().loadImageWithPlaceholder(getContext(), portraitImage, mediaUser.getUserIcon(),
					R.drawable.item_user_icon_placeholder_color);
		}

		// A null nickname becomes empty; names longer than 12 characters keep their first 9 plus
		// "...", so a 15-character name is shown as 12 characters.
		String username = mediaUser == null ? "" : mediaUser.getNickName();
		if (username == null) {
			username = "";
		}

		if (username.length() > 12) {
			username = username.substring(0, 9) + "...";
		}
		userNameText.setText(username);

		// The support button is drawn selected when getHaveLikeOrUnLike returns 1, meaning the
		// viewer already reacted.
		boolean hasLikeOrUnlike = bbMediaRelation != null && bbMediaRelation.getHaveLikeOrUnLike() == 1;
		supportText.setSelected(hasLikeOrUnlike);


		// The follow button shows only when the media is not the viewer's own and its author is
		// not already followed.
		if (BbFriendsUtils.isOwnMedia(mediaItem)) {
			subscribeText.setVisibility(GONE);
		} else if (bbMediaRelation != null && bbMediaRelation.getFollow()) { //被关注
			subscribeText.setVisibility(GONE);
			subscribeText.setText("已关注");
		} else {
			subscribeText.setVisibility(VISIBLE);
			subscribeText.setText("关注");
		}

		// Adapter position 1 gets a bottom margin of tabHeight, a progress bar as thin as the tab
		// split line and no close icon; any other position gets the defaults captured in
		// initViews. Both branches write the values, so a view bound again at another position
		// does not keep the earlier layout.
		if (data.getAdapterPosition() == 1) {
			closeImage.setVisibility(View.GONE);
			((ViewGroup.MarginLayoutParams)controlBottomLayer.getLayoutParams()).bottomMargin = tabHeight;
			ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
			lp.height = (int)getResources().getDimension(R.dimen.main_tab_split_line_height);
			progressBar.setLayoutParams(lp);
		} else {
			((ViewGroup.MarginLayoutParams)controlBottomLayer.getLayoutParams()).bottomMargin = defaultBottomMargin;
			ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
			lp.height = defaultProgressHeight;
			progressBar.setLayoutParams(lp);
		}
	}

	private void updateVideoAreaSize(BbMediaItem mediaItem) {
		// Width and height come from the first play URL, or else from the big cover of the first
		// cover type; with neither they stay 0.
		BbFriendsVideoPlayWrapper wrapper = mediaItem == null ? null : mediaItem.getBbFriendVideoWrapper();
		List<BbVideoPlayUrl> urls = wrapper == null ? null : wrapper.getBbVideoPlayUrl();
		BbVideoPlayUrl url = urls == null || urls.isEmpty() ? null : urls.get(0);
		int width = 0;
		int height = 0;
		if (url != null) {
			width = url.getWidth();
			height = url.getHeight();
		} else {
			List<BbMediaCoverType> types = mediaItem == null ? null : mediaItem.getBbMediaCovers();
			BbMediaCoverType type = types == null || types.isEmpty() ? null : types.get(0);
			BbMediaCover cover = type == null ? null : type.getBigBbMediaCover();
			if (cover != null) {
				width = cover.getWidth();
				height = cover.getHeight();
			}
		}

		// The second entry of the computed size is the height. It is applied with full width only
		// when it is above 10 px and no taller than the screen; otherwise the container fills the
		// card in both directions.
		int[] size = NewsUtils.computeVideoViewSize(width, height);
		ViewGroup.LayoutParams lp = videoAreaContainer.getLayoutParams();
		if (size[1] > 10 && size[1] <= ScreenUtils.getScreenHeight()){
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = size[1];
		} else {
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		videoAreaContainer.setLayoutParams(lp);
	}

	private void onItemUpdated(BbMediaItem newItem) {

	}


	@Override
	public void onClick2(View v) {
		// The close icon is handled before the upload check, so it works even while the media is
		// still uploading.
		if (v.getId() == R.id.id_friends_close_img) {
			CardEventParams eventParams = new CardEventParams(CardEvent.CardEvent_close);
			eventParams.setPayload(this);
			this.postEvent(eventParams);
			return;
		}
		final BbMediaItem mediaItem = cardDataItem == null ? null : cardDataItem.getEffectiveMediaItem();
		if (mediaItem != null && (mediaItem.getMediaId() != null && mediaItem.getMediaId().startsWith("file://"))) {
			PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), AppContextHolder.getAppContext().getString(R.string.bb_friend_uploading));
			return;
		}
		if (v.getId() == R.id.video_area_container) {
			// Play taps are ignored while BasePageHelper.isSquareClickExpired returns false.
			if (BasePageHelper.isSquareClickExpired()) {
				if (DebugLog.isDebug()) {
					DebugLog.w("playerControlLogic", "watchPreCache", "user Click Play");
				}
				CardEventParams eventParams = new CardEventParams(CardEvent.SquarePlay);
				eventParams.setPayload(this);
				postEvent(eventParams);
			}  else {
				if (DebugLog.isDebug()) {
					DebugLog.w("playerControlLogic", "animation square onClick ignore");
				}
			}
		} else if (v.getId() == R.id.id_bb_friends_bottom_content_portrait_img || v.getId() == R.id.id_bb_friends_bottom_content_user_name_tx) {
			// ShowUserInfo is posted only when there is media, but the head-click report is sent
			// either way.
			if (mediaItem != null) {
				postEvent(new CardEventParams(CardEvent.ShowUserInfo));
			}
			StatisticsReporter.getInstance().reportHeadClick(null, 14, mediaItem);
		} else if (v.getId() == R.id.id_bb_friends_right_share_tx) {
			// The scale feedback plays even when no dialog opens; the dialog needs basic media
			// info and casts the context to Activity.
			playClickAnimation(v);
			if (mediaItem != null && mediaItem.getBbMediaBasic() != null) {
				KgPlaySquareCardViewImpl.showShareDialog((Activity) getContext(), mediaItem,
						shareText, 54);
			}
		} else if (v.getId() == R.id.id_bb_friends_right_comment_tx) {
			playClickAnimation(v);
			CardEventParams eventParams = new CardEventParams(CardEvent.CommentShow);
			eventParams.setPayload(this);
			postEvent(eventParams);
			if (mediaItem != null) {
				StatisticsReporter.getInstance().reportCommentClick(mediaItem, "", true);
			}
		} else if (v.getId() == R.id.id_bb_friends_right_support_tx) {
			// ensureLoggedIn returns true after sending the user to log in, so the like goes ahead
			// only for a verified user and only when the network check passes.
			if(!ensureLoggedIn()) {
				playClickAnimation(v);
				if (PlayerLauncher.checkNetworkWithTip()) {
					praiseVideo();
				}
			}
		} else if (v.getId() == R.id.id_bb_friends_bottom_content_subscribe_img) {
			boolean isAnchor = ensureLoggedIn();
			if (!isAnchor) {
				followUser();
			}
		}
	}

	/**
	 * Returns true, after opening the user page through UserHelper, when the current user is not
	 * verified; callers go on only when it returns false.
	 */
	private boolean ensureLoggedIn() {
		boolean stop = false;
		if (!KgUserInfo.getInstance().isVerified()) {
			UserHelper.getInstance().openUserMainWithUrl((Activity)getContext(), 1, 0, (String)null);
			stop = true;
		}
		return stop;
	}

	/**
	 * Posts CLICK_FOLLOW_USER only with a passing network check and a media item; the button is
	 * not changed here, updateFollowState is what rewrites it.
	 */
	private void followUser() {
		if (PlayerLauncher.checkNetworkWithTip() && cardDataItem != null && cardDataItem.getEffectiveMediaItem() != null) {
			CardEventParams eventParams = new CardEventParams(CardEvent.CLICK_FOLLOW_USER);
			eventParams.setPayload(this);
			postEvent(eventParams);
		}
	}

	/**
	 * The base updateLikeStatus toggles the like on supportText, given the value 6; the feed
	 * player manager is then flagged that a like was triggered.
	 */
	private void praiseVideo() {
		super.updateLikeStatus(supportText, 6);
		FeedPlayerManager.getInstance().setLikeTriggered(true);
	}

	@Override
	public Object handleEvent(int event, Object... obj) {
		if (event == 6) {
			if (extractCardData(obj)) {
				updateFollowState(obj);
			}
		} else if (event == 9) {
			if (extractCardData(obj)) {
				refreshCommentCount();
			}
		} else if (event == 11) {
			if (extractCardData(obj)) {
				updateFollowState();
			}
		}
		return super.handleEvent(event, obj);
	}

	@Override
	public Object onExtraEvent(int eventId, Object... args) {
		if (eventId == 8) {
			CardEventParams params = new CardEventParams(CardEvent.SquarePlay);
			params.setPayload(FriendsPlayCardViewImpl.this);
			params.setPosition(-2048);
			postEvent(params);
		} else if (eventId == 12) {
			hidePreview();
			showLoading(false);
		}
		return super.onExtraEvent(eventId, args);
	}

	/**
	 * Empty arguments, or a first argument of another type, leave cardDataItem unchanged and
	 * return false, so the caller skips its refresh.
	 */
	private boolean extractCardData(Object... obj) {
		boolean updateAble = false;
		if (obj != null && obj.length > 0) {
			if (obj[0] instanceof CardDataItemForMain) {
				CardDataItemForMain feedDataForMain = (CardDataItemForMain) obj[0];
				cardDataItem = feedDataForMain;
				updateAble = true;
			}
		}
		return updateAble;
	}

	@Override
	public Message onPlayerEventSimpleChannel(@NonNull String eventName, int arg1, int arg2, @Nullable Message data) {
		switch (eventName) {
			case "onPlayProgressChange":
				// onPageStateChanged sets the max to 0 on reset, so the first progress event after
				// that supplies the max from arg2 and later events keep it.
				if (progressBar.getMax() == 0) {
					progressBar.setMax(arg2);
				}
				updateProgress(arg1);
				break;
			case "onBuffer":
				// arg1 of 1 schedules the spinner after 300 ms; any other value hides it at once.
				setBuffering(arg1 == 1);
				break;
			case "onPlayerTipLayerShow":
				Object v = data != null ? data.obj : null;
				if (v instanceof AbsUiPlayerTipLayer.TipLayerType) {
					AbsUiPlayerTipLayer.TipLayerType eventType = (AbsUiPlayerTipLayer.TipLayerType) v;
					// Any tip layer other than Loading or WaitingPlay is treated as state 4:
					// spinner off and preview hidden.
					if (eventType != AbsUiPlayerTipLayer.TipLayerType.Loading && eventType != AbsUiPlayerTipLayer.TipLayerType.WaitingPlay) {
						onPageStateChanged(4);
					}
				}
				break;
			case "doubleClick":
				// A double tap only adds a like: it needs relation data, an item not already liked
				// and a verified login, and it never removes a like.
				BbMediaItem item = cardDataItem.getEffectiveMediaItem();
				BbMediaRelation bbMediaRelation = item == null ? null : item.getBbMediaRelation();
				BbMediaStat bbMediaStat = item == null ? null : item.getBbMediaStat();
				boolean hasLikeOrUnlikeed = bbMediaRelation != null && bbMediaRelation.getHaveLikeOrUnLike() == 1;
				if (bbMediaRelation != null && !hasLikeOrUnlikeed) {
					boolean stop = ensureLoggedIn();
					if (!stop) {
						praiseVideo();
					}
				}
				break;
			case "onPrepare":
				onPageStateChanged(3);
				break;
			case "onError":
				onPageStateChanged(4);
				break;
		}
		return super.onPlayerEventSimpleChannel(eventName, arg1, arg2, data);
	}

	@Override
	public ViewGroup onPageStateChanged(int state) {
		super.onPageStateChanged(state);
		switch (state) {
			case 16:
			case 1:
				playerContainer.removeAllViews();
				showLoading(true);
				progressBar.setMax(0);
				progressBar.setProgress(0);
				break;
			case 17:
			case 2:
				playerContainer.removeAllViews();
				showLoading(false);
				showPreview();
				progressBar.setMax(0);
				progressBar.setProgress(0);
				break;
			case 3:
				showLoading(false);
				fadeOutPreview();
				break;
			case 4:
				showLoading(false);
				hidePreview();
				break;
		}
		return playerContainer;
	}


	/**
	 * Cancelling an ObjectAnimator also calls onAnimationEnd, which hides the image, so each
	 * preview method cancels first, and showPreview makes the image visible only after that
	 * cancel.
	 */
	private ObjectAnimator previewAnimator;

	private void fadeOutPreview() {
		if (previewImage == null) {
			return;
		}

		if (previewAnimator != null) {
			previewAnimator.cancel();
		}
		// Animates alpha from its current value to 0 in 200 ms and then hides the view; alpha
		// stays 0 until hidePreview or showPreview sets it back to 1.
		previewAnimator  = ObjectAnimator.ofFloat(previewImage, "alpha", new float[]{0f});
		previewAnimator.setDuration(200);
		previewAnimator.setInterpolator(new AccelerateInterpolator());
		previewAnimator.addListener(new AnimatorListenerAdapter() {
		    @Override
		    public void onAnimationEnd(Animator animation) {
			    previewImage.setVisibility(GONE);
		    }
	    });
		previewAnimator.start();
	}

	private void hidePreview() {
		if (previewAnimator != null) {
			previewAnimator.cancel();
		}

		if (previewImage == null) {
			return;
		}


		// Putting alpha back to 1 lets a later showPreview display the image fully even after a
		// finished fade.
		previewImage.setVisibility(GONE);
		previewImage.clearAnimation();
		previewImage.setAlpha(1f);
	}

	private void showPreview() {
		if (previewAnimator != null) {
			previewAnimator.cancel();
		}

		if (previewImage == null) {
			return;
		}

		previewImage.clearAnimation();

		previewImage.setVisibility(VISIBLE);
		previewImage.setAlpha(1f);
	}

	private void setBuffering(boolean isBuffer) {
		showLoading(isBuffer);
	}

	private void showLoading(boolean show) {
		// Hiding also removes a pending delayed show, so a show followed by a hide within 300 ms
		// never displays the spinner.
		if (show) {
			postDelayed(showLoadingRunnable, 300);
		} else {
			removeCallbacks(showLoadingRunnable);
			loadingView.setVisibility(GONE);
			loadingView.stop();
		}
	}

	/**
	 * Reached only after extractCardData has set cardDataItem. Returns early when there is no
	 * item, or the item has no user or no relation data.
	 */
	private void updateFollowState(Object... objs) {
		BbMediaItem mediaItem = cardDataItem.getEffectiveMediaItem();
		if (mediaItem == null || mediaItem.getBbMediaUser() == null) {
			return;
		}
		BbMediaRelation bbMediaRelation = mediaItem.getBbMediaRelation();
		if (bbMediaRelation == null) {
			return;
		}
		// A followed author hides the button and sets its label to the followed text; otherwise
		// the button shows with the follow label.
		boolean isFollowMe = bbMediaRelation.getFollow();
		subscribeText.setText(isFollowMe ? "已关注" : "关注");
		subscribeText.setVisibility(isFollowMe ? GONE : VISIBLE);
	}

	/**
	 * Uses the same labels as bindData, but leaves the old text when there are no stats. A count
	 * that parses to zero or less also shows the plain label.
	 */
	private void refreshCommentCount() {
        BbMediaItem asset = cardDataItem.getEffectiveMediaItem();
        if(asset!=null&&asset.getBbMediaStat()!=null){
            if (TextUtils.isEmpty(asset.getBbMediaStat().getCommentNum())
                    || TextUtils.equals("0", asset.getBbMediaStat().getCommentNum())) {
                commentText.setText("评论");
            } else {
                int commentNum = Integer.parseInt(asset.getBbMediaStat().getCommentNum());
                if (commentNum > 0) {
                    String commentWord = CommentCountFormatter.format(getContext(),
                            asset.getBbMediaStat().getCommentNum());
					commentText.setText(commentWord);
                } else{
                    commentText.setText("评论");
                }
            }
        }
	}

	/**
	 * Scales the view on both axes from 80% to full size in 100 ms after a tap.
	 */
	private static void playClickAnimation(View view) {
		ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view,
						PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f),
						PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f));
		animation.setDuration(100).setInterpolator(new FastOutLinearInInterpolator());
		animation.start();
	}

	private void updateProgress(int progress) {
		if (progressBar == null){
			return;
		}
		// Each incoming position is shifted by 1000, so 4000 becomes a target of 5000, and the bar
		// is animated linearly to it over 1000 ms.
		progress = progress + 1000;
		// An unchanged target is ignored, and a bar already at its max is set back to 0, so the
		// next animation starts from 0.
		if (progressBar.getProgress() == progress) {
			return;
		}
		if (progressBar.getProgress() == progressBar.getMax()) {
			progressBar.setProgress(0);
		}

		if (progressAnimator == null) {
			// Built once; its listener writes values to the bar only while it is running.
			progressAnimator = ValueAnimator.ofInt(progressBar.getProgress(), progress);
			progressAnimator.setDuration(1000);
			progressAnimator.setInterpolator(new LinearInterpolator());
			progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					if (animation.isRunning()) {
						int currentValue = (Integer) animation.getAnimatedValue();
						progressBar.setProgress(currentValue);
					}
				}
			});
		} else {
			int begin = progressBar.getProgress();
			// A target behind the current value, such as 3000 with the bar at 9000, starts the
			// animation from 0 rather than running backwards.
			if (begin > progress) {
				begin = 0;
			}
			progressAnimator.setIntValues(begin, progress);
		}
		progressAnimator.start();
	}

	@Override
	public void reset() {
		// Clears the avatar drawable and the pending image loads for the avatar and preview, so
		// the previous item's images do not stay in, or arrive late to, this view.
		super.reset();
		portraitImage.setImageDrawable(null);
		ImageLoader2.getInstance().clear(portraitImage);
		ImageLoader2.getInstance().clear(previewImage);
	}
}
