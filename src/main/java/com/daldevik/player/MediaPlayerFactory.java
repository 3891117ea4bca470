/*
 * Decides whether video is decoded in software or by the system, and builds the video view for
 * that choice. A stored user decoder setting wins over the config key `mediaDecodeTypeForMp4`.
 * createPlayer also lets a request for system playback force type 1.
 */
package com.daldevik.player;

import android.content.Context;

import com.daldevik.player.impl.AbsVideoView;

import config.ConfigManager;
import prefs.PreferenceStore;
import feature.FeatureGate;
import remote.RemoteConfig;

public class MediaPlayerFactory {
	private static final String TAG = "MediaPlayerFactory";

	private MediaPlayerFactory() {
	}

	public static boolean isSoftDecodeEnabled() {
        int decodeType = PreferenceStore.getInstance().getInt("play_setting_user_decoder_type", -1);
        // Only 1 and 2 count as a user choice here. Any other stored value, such as the -1
        // default, falls back to the config value, which itself defaults to 2.
        if (decodeType != 2 && decodeType != 1) {
            decodeType = ConfigManager.getInstance().getInt("mediaDecodeTypeForMp4", 2);
        }
		// Soft decoding needs either the ffmpeg or the ijk feature, and a type other than 1. For
		// example, type 2 with only ijk available gives true, while type 1 gives false whatever is
		// available.
		return (FeatureGate.isAvailable("ffmpeg") || FeatureGate.isAvailable("ijk")) && 1 != decodeType;
	}

	/**
	 * 媒体预加载是否开启
	 */
	public static boolean isPreCacheEnabled() {
		// mediaPlayer_preCache_media
		return RemoteConfig.getInstance().getBoolean("mediaPlayer_preCache_media", false) && isSoftDecodeEnabled();
	}

	public static AbsVideoView createPlayer(Context context, boolean forAd, boolean useSystemPlay) {
		int decodeType;
		if (useSystemPlay) {
			decodeType = 1;
		} else {

            decodeType = PreferenceStore.getInstance().getInt("play_setting_user_decoder_type", -1);
			// Here only -1 falls back to the config; any other stored value, including ones
			// isSoftDecodeEnabled ignores, is passed on as is.
			if (decodeType == -1) {
                decodeType = ConfigManager.getInstance().getInt("mediaDecodeTypeForMp4", 2);
			}
		}

        return FeatureGate.getInstance().createVideoView(context, decodeType);
	}
}
