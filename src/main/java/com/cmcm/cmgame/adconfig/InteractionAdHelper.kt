/*
 * Decides when an interstitial ad should show for a game, and reads the integer settings that
 * drive that choice. isNeedShowInteractionAd keeps its counters, flags and last-play time through
 * InteractionAdManager, using the key strings declared below. getGameAdConfigData fills
 * GameInfoHolder on first use. getInteractionAdConfig resolves one setting from that data through
 * channel, game and fallback entries. onAdAction forwards ad events to the listener returned by
 * AppUtils2.
 */
package com.cmcm.cmgame.adconfig

import app.gameinfo.GameInfoHolder
import game.classify.AdConfigData
import game.classify.AdConfigFactory
import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmStatic

object InteractionAdHelper {

    /**
     * The two prefixes plus gameId give per-game keys. lastPlayGameKey and todayPlayGameNumKey are
     * used unchanged, so the last-play time and today's count are shared by all games.
     */
    private var firstPlayNumKeyPrefix = "key_first_play_num_"
    private var firstPlayFirstKeyPrefix = "key_first_play_first_"
    private var lastPlayGameKey = "key_last_play_game_"
    private var todayPlayGameNumKey = "key_today_play_game_num_"

    /**
     * 插屏广告显示策略：
     * 每个游戏玩的次数小于 firstInteractionDelay 时，无插屏广告，只累计次数；
     * 之后首次玩该游戏，标记并出插屏广告；
     * 其余情况：同一天内玩游戏次数达到 dailyDelay 时，触发一次插屏广告并重新计数；不是同一天则重新计数
     */
    @JvmStatic
    fun isNeedShowInteractionAd(
        gameId: String,
        firstInteractionDelay: Int,
        dailyDelay: Int
    ): Boolean {
        // Example for a new game with firstInteractionDelay 2 and dailyDelay 3: calls one and two
        // raise the per-game count to 1 and 2 and return false. Call three sets the first-play
        // flag and returns true. Call four finds no stored last-play time, resets the shared count
        // to 0 and returns false. Later same-day calls raise it to 1, 2 and 3, and the next call
        // resets it and returns true.
        var isNeedShowInteractionAd: Boolean = false
        //首先判断是不是新用户
        val newUserPlayNum = getNewUserPlayNum(gameId)
        //如果用户玩的游戏次数是小于首次游戏玩的次数直接每个游戏playtimes＋1
        if (newUserPlayNum < firstInteractionDelay) {
            // This branch only runs below firstInteractionDelay, so the count stops growing there.
            // A delay of 0 or less skips this stage.
            InteractionAdManager.putInt(
                firstPlayNumKeyPrefix + gameId,
                newUserPlayNum + 1
            )
            return false
        }

        val alreadyRunAFuckGame = InteractionAdManager.getBoolean(
            firstPlayFirstKeyPrefix + gameId, false
        )

        //如果是首次玩的游戏,标记一下直接出广告
        if (!alreadyRunAFuckGame) {
            // The flag is set before returning, so this forced ad happens once per game id.
            InteractionAdManager.putBoolean(firstPlayFirstKeyPrefix + gameId, true)
            return true
        }

        //非首次玩的游戏,并且在同一天之内playtimes＋1
        if (wasLastPlayToday()) {
            val playGameNum = getTodayPlayGameNum()
            if (playGameNum < dailyDelay) {
                InteractionAdManager.putInt(todayPlayGameNumKey, playGameNum + 1)
            } else {
                // With dailyDelay 0 or less, every same-day call here shows an ad.
                InteractionAdManager.putInt(todayPlayGameNumKey, 0)

                isNeedShowInteractionAd = true
            }
        } else {
            // A new day or no stored time restarts the shared count without an ad.
            InteractionAdManager.putInt(todayPlayGameNumKey, 0);
        }
        return isNeedShowInteractionAd
    }


    private fun getTodayPlayGameNum(): Int {
        return InteractionAdManager.getInt(todayPlayGameNumKey, 0)
    }

    private fun wasLastPlayToday(): Boolean {

        // The previous time is read before it is overwritten with now. A stored 0 means no earlier
        // play and counts as not today.
        val lastPlayTime: Long = InteractionAdManager.getLong(lastPlayGameKey, 0)
        InteractionAdManager.putLong(lastPlayGameKey, System.currentTimeMillis())
        if (lastPlayTime == 0L) {
            return false
        }
        return isSameDate(lastPlayTime)
    }

    /**
     * Returns true only when the given epoch milliseconds fall on the current year, month and day,
     * as read by two Calendar instances in the default time zone.
     */
    fun isSameDate(time: Long): Boolean {
        val date = Date(time)
        val cal1 = Calendar.getInstance()
        cal1.time = Date()

        val cal2 = Calendar.getInstance()
        cal2.time = date
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
    }

    // 获取插屏-玩的游戏次数
    private fun getNewUserPlayNum(gameId: String): Int {
        return InteractionAdManager.getInt(firstPlayNumKeyPrefix + gameId, 0)
    }

    @JvmStatic
    fun onAdAction(gameId: String?, type: Int, action: Int) {
        // A null gameId is sent as an empty string. If no listener is returned, the event is
        // dropped.
        if (gameId == null) {
            AppUtils2.getAdActionListener()?.onAdAction("", type, action)
        } else {
            AppUtils2.getAdActionListener()?.onAdAction(gameId, type, action)
        }
    }

    @JvmStatic
    fun getGameAdConfigData(): AdConfigData? {
        // If nothing is stored, the factory result is saved and read back, so the caller gets what
        // GameInfoHolder holds. That can still be null.
        var gameSdkInfo = GameInfoHolder.getGameAdConfigInfo()
        if (gameSdkInfo == null) {
            val adConfigData = AdConfigFactory.create()
            GameInfoHolder.saveGameAdConfigInfo(adConfigData)
            gameSdkInfo = GameInfoHolder.getGameAdConfigInfo()
        }
        return gameSdkInfo
    }

    @JvmStatic
    fun getInteractionAdConfig(gameId: String?, key: String, defaultValue: Int): Int {
        // Lookup order is the channel's gameId entry, then the channel's "default", then the same
        // two under "common". The first entry found with a recognised key wins. Unrecognised keys
        // and missing entries yield defaultValue.
        var configValue = defaultValue
        val adConfigData = getGameAdConfigData()
        if (adConfigData?.getConfigMap() == null) {
            return configValue
        }
        val channelId = AppUtils2.getChannelId()
        // A channel with no config falls straight through to the "common" section.
        val contentConfig = adConfigData.getConfigMap()!![channelId]
        //优先判断渠道+gameid插屏广告
        if (contentConfig != null) {
            val interfaceConfig = contentConfig["interactionADConfig"]
            if (interfaceConfig != null) {
                val gameConfig = interfaceConfig[gameId]
                if (gameConfig != null) {
                    if ("interaction_ad_probability" == key) {
                        configValue = gameConfig.interactionAdProbability
                        return configValue
                    } else if ("firstinteractiondelay" == key) {
                        configValue = gameConfig.firstInteractionDelay
                        return configValue
                    } else if ("dailydelay" == key) {
                        configValue = gameConfig.dailyDelay
                        return configValue
                    } else if ("loading_ad_countdown_time" == key) {
                        configValue = gameConfig.loadingAdCountdownTime
                        return configValue
                    }
                }
                val configDefault = interfaceConfig["default"]
                if (configDefault != null) {
                    if ("interaction_ad_probability" == key) {
                        configValue = configDefault.interactionAdProbability
                        return configValue
                    } else if ("firstinteractiondelay" == key) {
                        configValue = configDefault.firstInteractionDelay
                        return configValue
                    } else if ("dailydelay" == key) {
                        configValue = configDefault.dailyDelay
                        return configValue
                    } else if ("loading_ad_countdown_time" == key) {
                        configValue = configDefault.loadingAdCountdownTime
                        return configValue
                    }
                }
            }
        }
        //通过通用的配置信息去查找
        val commonConfig = adConfigData.getConfigMap()!!["common"]
        if (commonConfig != null) {
            val interfaceConfig = commonConfig["interactionADConfig"]
            if (interfaceConfig != null) {
                val gameConfig = interfaceConfig[gameId]
                if (gameConfig != null) {
                    if ("interaction_ad_probability" == key) {
                        configValue = gameConfig.interactionAdProbability
                        return configValue
                    } else if ("firstinteractiondelay" == key) {
                        configValue = gameConfig.firstInteractionDelay
                        return configValue
                    } else if ("dailydelay" == key) {
                        configValue = gameConfig.dailyDelay
                        return configValue
                    } else if ("loading_ad_countdown_time" == key) {
                        configValue = gameConfig.loadingAdCountdownTime
                        return configValue
                    }
                }
                val configDefault = interfaceConfig["default"]
                if (configDefault != null) {
                    if ("interaction_ad_probability" == key) {
                        configValue = configDefault.interactionAdProbability
                    } else if ("firstinteractiondelay" == key) {
                        configValue = configDefault.firstInteractionDelay
                    } else if ("dailydelay" == key) {
                        configValue = configDefault.dailyDelay
                    } else if ("loading_ad_countdown_time" == key) {
                        configValue = configDefault.loadingAdCountdownTime
                    }
                }
            }
        }
        return configValue
    }

}
