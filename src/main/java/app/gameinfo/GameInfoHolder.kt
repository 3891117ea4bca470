/*
 * Keeps in-memory copies of four kinds of game configuration (SDK game list, classify tabs, ad
 * config and quit recommendations) and hands them back on request. Each save method ignores null
 * input, and all but the quit one also ignore empty input. A value already held is replaced only
 * when the new one reports isFromRemote(), so a remote copy overrides an earlier one but a later
 * non-remote copy is dropped. Saves are synchronized while getters read without locking.
 */
package app.gameinfo

import android.text.TextUtils
import com.cmcm.cmgame.CmGameStore
import game.classify.AdConfigData
import game.classify.ClassifyTabsInfo
import game.classify.GameAdConfig
import game.classify.GameInfo
import game.classify.GameInfoDefaults
import game.classify.QuitRecommendInfo

object GameInfoHolder {
    /**
     * Written only by saveGameSdkInfo; for example, a non-remote config saved first stays until a
     * remote one arrives.
     */
    private var gameSdkInfo: GameAdConfig? = null
    private var classifyTabs: ClassifyTabsInfo? = null
    private var gameAdConfig: AdConfigData? = null
    private var quitGameInfo: QuitRecommendInfo? = null

    @Synchronized
    fun saveGameSdkInfo(sdkConfig: GameAdConfig?) {
        val gameInfoList = sdkConfig?.getGameInfoList()
        // A config whose game list is missing or has zero entries never reaches the stored field.
        if (sdkConfig != null && gameInfoList != null && gameInfoList.size > 0) {
            if (gameSdkInfo == null || sdkConfig.isFromRemote()) {
                gameSdkInfo = sdkConfig
            }
        }
    }

    fun getGameSdkInfo(): GameAdConfig? {
        return gameSdkInfo
    }

    @Synchronized
    fun saveGameClassifyTabsInfo(tabsInfo: ClassifyTabsInfo?) {
        val tabs = tabsInfo?.getTabs()
        if (tabsInfo != null && tabs != null && tabs.size > 0) {
            if (classifyTabs == null || tabsInfo.isFromRemote()) {
                classifyTabs = tabsInfo
            }
        }
    }

    fun getGameClassifyTabsInfo(): ClassifyTabsInfo? {
        return classifyTabs
    }

    @Synchronized
    fun saveGameAdConfigInfo(sdkConfig: AdConfigData?) {
        val configMap = sdkConfig?.getConfigMap()
        if (sdkConfig != null && configMap != null && configMap.size > 0) {
            if (gameAdConfig == null || sdkConfig.isFromRemote()) {
                gameAdConfig = sdkConfig
            }
        }
    }

    fun getGameAdConfigInfo(): AdConfigData? {
        return gameAdConfig
    }

    @Synchronized
    fun saveQuitGameInfo(info: QuitRecommendInfo?) {
        // Unlike the other saves, an info with no items is accepted, which getQuitGameInfo then
        // treats as unusable.
        if (info != null) {
            if (quitGameInfo == null || info.isFromRemote()) {
                quitGameInfo = info
            }
        }
    }

    // Falls back to the built-in recommendations when nothing usable was saved
    @JvmStatic
    fun getQuitGameInfo(): List<QuitRecommendInfo.QuitRecommendItemBean>? {
        // Null info, null items and zero items all take the default path.
        if (quitGameInfo == null || quitGameInfo!!.getItems() == null || quitGameInfo!!.getItems()!!.size <= 0) {
            val bean = GameInfoDefaults.getDefaultQuitItems()
            val recommendInfo = QuitRecommendInfo()
            recommendInfo.setItems(bean)
            // Because a non-remote default cannot replace an already-held info, the defaults' own
            // items are returned rather than re-reading the field.
            saveQuitGameInfo(info = recommendInfo)
            return recommendInfo.getItems()
        }
        return quitGameInfo?.getItems()
    }

    /**
     * Linear scan of the store's list that returns the first id match, or null when the list is
     * null or nothing matches.
     */
    fun getGameInfoByGameId(gameId: String): GameInfo? {
        if (CmGameStore.getGameInfoList() != null) {
            for (gameInfo in CmGameStore.getGameInfoList()!!) {
                if (TextUtils.equals(gameId, gameInfo.getGameId())) {
                    return gameInfo
                }
            }
        }
        return null
    }
}
