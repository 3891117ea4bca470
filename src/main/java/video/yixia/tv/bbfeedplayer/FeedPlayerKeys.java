/*
 * Collects shared constants for the feed player: string keys for Bundle extras, a run of int
 * values, and a request code. Fields in an interface are implicitly public, static and final, so
 * the written modifiers change nothing.
 */
package video.yixia.tv.bbfeedplayer;

public interface  FeedPlayerKeys {
	public static final String EXTRA_FROM_NOTIFICATION = "is_from_notification";
	public static final String EXTRA_TO_GAMECENTER = "is_to_gamecenter";
	public static final String EXTRA_TO_GAMECENTER_SCHEME = "is_to_gamecenter_scheme";
	public static final String EXTRA_TO_CM_GAMECENTER = "is_to_cm_gamecenter";
	public static final String EXTRA_FROM_UPGRADE_DIALOG = "is_from_upgrade_dialog";
	public static final String EXTRA_STATISTIC_PARAMS =" statistic_params";
	public static final String EXTRA_SHOW_TAB = "showTab";
	
	/**
	 * Each VALUE_ constant equals the number in its name, running 0 through 12.
	 */
	public static final int VALUE_ZERO = 0;
	public static final int VALUE_ONE = 1;
	public static final int VALUE_TWO = 2;
	public static final int VALUE_THREE = 3;
	/**
	 * Deprecated constants still compile and keep their values; uses only draw a compiler warning.
	 */
	@Deprecated
	public static final int VALUE_FOUR = 4;
	@Deprecated
	public static final int VALUE_FIVE = 5;
	public static final int VALUE_SIX = 6;
	public static final int VALUE_SEVEN = 7;
	public static final int VALUE_EIGHT = 8;
	public static final int VALUE_NINE = 9;
	public static final int VALUE_TEN = 10;
	public static final int VALUE_ELEVEN = 11;
	public static final int VALUE_TWELVE = 12;

	public static final int REQUEST_CODE_SCHEME = 268;

	/**
	 * The deep-link keys are plain Bundle keys; writer and reader must use the same constant for
	 * lookups to match.
	 */
	public static final String EXTRA_SCHEME_JUMP = "bundle_scheme_jump";
	public static final String EXTRA_DEEP_LINK_CHANNEL_ID = "deep_link_channel_id";
	public static final String EXTRA_DEEP_LINK_SCHEME_PAGE = "deep_link_scheme_page";
	public static final String EXTRA_DEEP_LINK_INSERT_FEED = "deep_link_insert_feed";
	public static final String EXTRA_DEEP_LINK_INSERT_FEED_VIDEO_ID = "deep_link_insert_feed_video_id";

	public static final String EXTRA_FROM_SCHEME_AD = "is_from_scheme_ad";

	public static final String EXTRA_TO_BBTRADE = "is_to_bbtrade";
	public static final String EXTRA_TO_BB_WEBVIEW = "is_to_bbWebview";
}
