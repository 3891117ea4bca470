/*
 * Builds the ordered list of title and game entries for a game classification tab, and can reorder
 * it by recent play. getInstance fills the store from a list of GameInfo and the tab's page
 * settings. Title nodes go into gameTitleMap and game nodes into per-category lists in gameMap,
 * while keyList records the order in which categories first appear. toList walks keyList and emits
 * each category's title before its games. getSortList reads the lastPlayEnable flag that
 * getInstance sets, moves recently played nodes into their recent-play category within a size cap,
 * and then rebuilds the list through toList.
 */
package game.classify

import android.text.TextUtils
import android.util.Log
import com.cmcm.cmgame.PlayGameBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.UUID

class GameSetStore {
    private var lastPlayEnable = false
    /**
     * Maps each category to its game nodes in insertion order; getSortList changes these same
     * lists in place.
     */
    private val gameMap: MutableMap<String, MutableList<OnStepCounterListener>> = LinkedHashMap()
    /**
     * Holds the size cap for each category, taken from a page's maxShowNumber; it is filled only
     * for pages that have a non-empty title.
     */
    private val categoryNumberMap: MutableMap<String, Int> = LinkedHashMap()
    private val gameTitleMap: MutableMap<String, OnStepCounterListener> = LinkedHashMap()
    /**
     * Categories in first-seen order from either push method; toList uses this order.
     */
    private val keyList: MutableList<String> = ArrayList()
    private var nameToGameMap: MutableMap<String, GameInfo> = LinkedHashMap()
    fun getLastPlayEnable(): Boolean {
        return lastPlayEnable
    }

    /**
     * The node's category must be non-null, or the !! calls throw; the put on an existing key
     * stores back the same list object.
     */
    fun pushGame(gameClassifyNode: OnStepCounterListener) {
        if (gameMap.containsKey(gameClassifyNode.category)) {
            val nodes: MutableList<OnStepCounterListener>? = gameMap[gameClassifyNode.category]
            nodes?.add(gameClassifyNode)
            if (nodes != null) {
                gameMap.put(gameClassifyNode.category!!, nodes)
            }
        } else {
            val nodes: MutableList<OnStepCounterListener> = ArrayList()
            nodes.add(gameClassifyNode)
            gameMap.put(gameClassifyNode.category!!, nodes)
            // addKeys checks for duplicates because pushGameTitle may already have added this
            // category.
            addKeys(gameClassifyNode)
        }
    }

    private fun addKeys(node: OnStepCounterListener) {
        if (!keyList.contains(node.category)) {
            keyList.add(node.category!!)
        }
    }

    private fun addCategoryNumberCondition(key: String?, maxShowNumber: Int?) {
        if (!TextUtils.isEmpty(key) && maxShowNumber != null) {
            categoryNumberMap.put(key!!, maxShowNumber)
        }
    }

    /**
     * A later title for a category replaces the earlier one but keeps that category's original
     * position in keyList.
     */
    fun pushGameTitle(gameClassifyNode: OnStepCounterListener) {
        if (gameTitleMap.containsKey(gameClassifyNode.category)) {
            if (gameTitleMap[gameClassifyNode.category] != null) {
                gameTitleMap.put(gameClassifyNode.category!!, gameClassifyNode)
            }
        } else {
            gameTitleMap.put(gameClassifyNode.category!!, gameClassifyNode)
            addKeys(gameClassifyNode)
        }
    }

    /**
     * For keys ["a","b"] the result is title a, games of a, title b, games of b; a category
     * without a title gives only its games.
     */
    fun toList(): MutableList<OnStepCounterListener> {
        val onStepCounterListeners: MutableList<OnStepCounterListener> = ArrayList()
        for (key in keyList) {
            val onStepCounterListener: OnStepCounterListener? = gameTitleMap[key]
            if (onStepCounterListener != null) {
                onStepCounterListeners.add(onStepCounterListener)
            }
            val gameNodes: MutableList<OnStepCounterListener>? = gameMap[key]
            if (gameNodes != null) {
                onStepCounterListeners.addAll(gameNodes)
            }
        }
        return onStepCounterListeners
    }

    /**
     * Only nameToGameMap is reset here, so gameMap, gameTitleMap and keyList keep any entries from
     * earlier calls. The method returns this.
     */
    fun getInstance(gameInfoList: List<GameInfo>, tab: ClassifyTab): GameSetStore? {
        initGameListForMap(gameInfoList)
        lastPlayEnable = tab.lastPlayEnable
        val pages: List<GameSetBean>? = tab.pages
        if (pages == null || pages.isEmpty()) {
            // With no pages, every game becomes a type 2 node in one "normal" category, in input
            // order.
            for (gameInfo in gameInfoList) {
                val item: OnStepCounterListener = OnStepCounterListener()
                item.gameInfo = (gameInfo)
                item.type = (2)
                item.category = ("normal")
                item.id = (UUID.randomUUID().toString())
                pushGame(item)
            }
        } else {
            for (entity in pages) {
                // A page with an empty title adds no title node and no cap, but its games are
                // still added.
                if (!TextUtils.isEmpty(entity.title)) {
                    val item: OnStepCounterListener = OnStepCounterListener()
                    item.title = (entity.title)
                    item.type = (1)
                    item.category = (entity.category)
                    item.id = UUID.randomUUID().toString()
                    pushGameTitle(item)
                    addCategoryNumberCondition(entity.category, entity.maxShowNumber)
                }
                val gameIds = entity.gameIds
                if (gameIds != null) {
                    for (gameId in gameIds) {
                        // gameIds are matched against GameInfo.name, not id, and names that are
                        // not found are skipped.
                        val gameInfo: GameInfo? = nameToGameMap[gameId]
                        if (gameInfo != null) {
                            val item: OnStepCounterListener = OnStepCounterListener()
                            item.gameInfo = (gameInfo)
                            item.type = (2)
                            item.tag = (entity.tag)
                            item.name = (entity.name)
                            item.category = (entity.category)
                            item.id = (UUID.randomUUID().toString())
                            pushGame(item)
                        }
                    }
                }
            }
        }
        return this
    }

    /**
     * If two games share a name, the later one wins.
     */
    private fun initGameListForMap(list: List<GameInfo>): Map<String, GameInfo> {
        nameToGameMap.clear()
        for (gameInfo in list) {
            if (!TextUtils.isEmpty(gameInfo.name)) {
                nameToGameMap[gameInfo.name!!] = gameInfo
            }
        }
        return nameToGameMap
    }

    /**
     * Returns null when recent play is off for this tab.
     */
    fun getSortList(playGameList: List<PlayGameBean>): List<OnStepCounterListener>? {
        if (!lastPlayEnable) {
            prinLog("当前tab最近常玩功能未开启！")
            return null
        }
        val localList: MutableList<OnStepCounterListener> = java.util.ArrayList()
        for (playBean in playGameList) {
            // Every played bean scans all nodes. Only nodes with a non-empty lastPlayCategory are
            // candidates, and each candidate's lastPlay is cleared whether or not it matches. A
            // duplicate bean id adds the same node twice.
            for (key in keyList) {
                if (gameMap[key] == null) {
                    continue
                }
                for (counter in gameMap[key]!!) {
                    if (TextUtils.isEmpty(counter.lastPlayCategory)) {
                        continue
                    }
                    //去掉标记
                    counter.lastPlay = (false)
                    val g = counter.gameInfo
                    if (g != null && playBean.id == g.id) {
                        prinLog("${counter.gameInfo?.name} of go_to last paly")
                        // 最近玩过的，进行替换并将记录在最近常玩数据放在前面
                        localList.add(counter)
                    }
                }
            }
        }
        if (localList.size > 0) {
            for (data in localList) {
                // 最近玩过，移除原始数据
                val categoryList: MutableList<OnStepCounterListener>? = gameMap.get(data.category)
                if (categoryList != null) {
                    prinLog("${data.gameInfo?.name} move before size is ${categoryList.size} category:${data.category}")
                    categoryList.remove(data)
                }
                // 放入最近玩过的列表内
                val lastPlayList: MutableList<OnStepCounterListener>? = gameMap[data.lastPlayCategory]
                if (lastPlayList != null) {
                    data.category = (data.lastPlayCategory)
                    data.lastPlay = (true)
                    prinLog("${data.gameInfo?.name} add before size is ${lastPlayList.size} cayegory:${data.lastPlayCategory}")
                    // Each match is inserted at the front, so for plays [A,B] the list begins B,
                    // A.
                    lastPlayList.add(0, data)
                    // 判断最近玩过的列表是否达到上限
                    val addMaxNumber: Int? = categoryNumberMap[data.category]
                    // With a cap of 4, a fifth entry pushes out the last node. That node goes to
                    // its moveCategory only if that list exists and is below its own cap;
                    // otherwise it ends up in no list. The same happens when lastPlayCategory has
                    // no list in gameMap.
                    if (addMaxNumber != null && addMaxNumber < lastPlayList.size) {
                        // 超过最大容量，需要在将该数据添加回原始数据中
                        val overData: OnStepCounterListener = lastPlayList.removeAt(lastPlayList.size - 1)
                        if (!TextUtils.isEmpty(overData.moveCategory)) {
                            val moveCategoryList: MutableList<OnStepCounterListener>? = gameMap[overData.moveCategory]
                            if (moveCategoryList != null) {
                                overData.category = (overData.moveCategory)
                                val moveMaxNumber: Int? = categoryNumberMap.get(overData.moveCategory)
                                if (moveMaxNumber == null) {
                                    overData.category = (overData.moveCategory)
                                    moveCategoryList.add(overData)
                                } else if (moveCategoryList.size < moveMaxNumber) {
                                    overData.category = (overData.moveCategory)
                                    moveCategoryList.add(overData)
                                } else {
                                    prinLog("${overData.gameInfo!!.name} will loss")
                                }
                            }
                        }
                    }
                }
            }
        }
        return toList()
    }

    /**
     * Serializes every field with Gson and reads it back, so the copy has its own lists and nodes,
     * and calling getSortList on it leaves this store untouched.
     */
    fun getInstanceClone(): GameSetStore? {
        val gson = Gson()
        val json = gson.toJson(this)
        val type = object : TypeToken<GameSetStore?>() {}.type
        return gson.fromJson(json, type)
    }

    private fun prinLog(msg: String) {
        Log.i("SupperGameSet", msg)
    }
}
