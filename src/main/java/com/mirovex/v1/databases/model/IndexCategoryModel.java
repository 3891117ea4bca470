/*
 * Caches category feed pages as DBFlow rows, each holding a category id, a page's raw server JSON,
 * a numeric cache slot, a row id and an optional key, and keeps those rows in step with user
 * actions. Slots split a category into a front range 1..max and a staging range max+1..2max, where
 * max comes from getMaxCacheCount; insertCacheEntry fills the staging range, rebalanceCacheSlots
 * moves non-empty staged pages to the front, and the trim methods delete rows past the limits.
 * updateActionInCategories finds rows whose JSON text mentions an id and rewrites them through
 * applyActionToJson. Reads are synchronous queries, while insertCacheEntry and trimCacheByIndex
 * write asynchronously, so a read right after them may not see their changes.
 */
package com.mirovex.v1.databases.model;

import android.text.TextUtils;

import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v1.model.ServerDataResult;
import com.mirovex.v3.model.AdRecommendFeed;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaStat;
import com.mirovex.v3.model.media.BbMediaUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import config.AppConfig;
import com.mirovex.v1.databases.CacheDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import tv.yixia.component.third.net.utils.GsonWrapper;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.CollectionUtil;

public class IndexCategoryModel extends BaseModel {
    private static final String LOG_TAG = "IndexCategoryModel";

    /**
     * Category the cached page belongs to; every query in this class filters rows by it.
     */
    private String categoryId;
    /**
     * Raw server JSON of one page, parsed as a ServerDataResult<AdRecommendFeed>;
     * rebalanceCacheSlots treats "" as a blank slot.
     */
    private String jsonData;
    /**
     * Slot position: 1..max is the front range, max+1..2max the staging range; rows saved in
     * saveCategoryPage's custom-title path are never given a slot and keep 0.
     */
    private int cacheIndex;
    /**
     * Stays 0 on a new instance; the write transactions call update when it is above 0 and save
     * otherwise.
     */
    private int rowId;
    /**
     * Filled from the page's customTitle and used by saveCategoryPage to find the row to
     * overwrite.
     */
    private String keyId;

    /**
     * Category ids ending with this text get the suffix limit in getMaxCacheCount instead of the
     * default.
     */
    private static String cacheSuffix = "257";

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public int getCacheIndex() {
        return cacheIndex;
    }

    public void setCacheIndex(int cacheIndex) {
        this.cacheIndex = cacheIndex;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    /**
     * Values for actionType in updateActionInCategories; applyActionToJson switches on them.
     */
    public static final int ACTION_FAVORITE = 0x1;
    public static final int ACTION_FOLLOW   = 0x2;
    public static final int ACTION_LIKE     = 0x3;
    public static final int ACTION_DELETE   = 0x4;
    public static final int ACTION_COMMENT  = 0x5;
    /**
     * Finds every cached row whose JSON text contains the given id, rewrites the JSON through
     * applyActionToJson and updates each row on its own, outside any transaction.
     */
    public static void updateActionInCategories(String videoId, String userId, String shareId, int actionType, boolean isIncrease, String actionValue) {
        if (DebugLog.isDebug()) {
            DebugLog.i(LOG_TAG, "videoId = " + videoId + " ,userId = " + userId + " ,actionType = " + actionType + " ,actionValue = " + actionValue);
        }
        // Stays empty when all three ids are empty, and is then used as the pattern unchanged.
        String where = "";
        // "$" is replaced by the id, so videoId "42" gives %"videoId":"42"%, a LIKE pattern that
        // matches any stored JSON holding that key and value as text.
        final String videoIdWhere = "%\"videoId\":\"$\"%";
        final String userIdWhere = "%\"userId\":\"$\"%";
        final String adId = "%\"adCreativeId\":\"$\"%";
        // Only the first non-empty id builds the filter, in the order videoId, userId, shareId;
        // shareId is used only here and never reaches applyActionToJson.
        if (!TextUtils.isEmpty(videoId)) {
            where = videoIdWhere.replace("$", videoId);
        } else if (!TextUtils.isEmpty(userId)) {
            where = userIdWhere.replace("$", userId);
        } else if (!TextUtils.isEmpty(shareId)) {
            where = adId.replace("$", shareId);
        }
        // A plain text match can hit rows where the id sits in an unrelated field, so
        // applyActionToJson checks ids again item by item.
        List<IndexCategoryModel> categoryModels = SQLite.select().from(
                IndexCategoryModel.class)
                .where(IndexCategoryColumns.jsonData.like(where)).queryList();

        if (!categoryModels.isEmpty()) {
            if (DebugLog.isDebug()) {
                DebugLog.i(LOG_TAG, "categoryModels.size() = " + categoryModels.size());
            }
            for (IndexCategoryModel model : categoryModels) {
                String json = model.getJsonData();
                String newJson = applyActionToJson(json, videoId, userId, actionType, isIncrease, actionValue);
                model.setJsonData(newJson);
                model.update();
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.i(LOG_TAG, "oh，my god there is no match result ！！！");
            }
        }
    }

    /**
     * Returns "" for empty input. The input comes back unchanged when the code is not "A0000",
     * when data or its media list is null, or when parsing or serializing throws. Only the media list is
     * edited.
     */
    private static String applyActionToJson(String json, String videoId, String userId, int actionType, boolean isIncrease, String actionValue) {
        if (TextUtils.isEmpty(json)) return "";
        // The TypeToken keeps the generic type, so Gson builds AdRecommendFeed instead of a raw
        // map.
        Type type = new TypeToken<ServerDataResult<AdRecommendFeed>>(){}.getType();
        Gson gson = GsonWrapper.buildGson();
        try {
            ServerDataResult<AdRecommendFeed> data = gson.fromJson(json, type);
            if (TextUtils.equals(data.getCode(), "A0000")) {
                AdRecommendFeed feed = data.getData();
                if (feed != null) {
                    List<BbMediaItem> ads = feed.getMedias();
                    if (ads != null) {
                        // sz is read once; the one removal (ACTION_DELETE) is followed at once by
                        // the break below, so the loop never reads past the shortened list.
                        for (int i = 0, sz = ads.size(); i < sz; i++) {
                            BbMediaItem adDetail = ads.get(i);
                            BbMediaUser user = adDetail == null ? null : adDetail.getBbMediaUser();
                            BbMediaStat mediaStat = adDetail == null ? null : adDetail.getBbMediaStat();
                            BbMediaRelation mediaRelation = adDetail == null ? null : adDetail.getBbMediaRelation();
                            // Follow updates go to every item by this user, with no break, since
                            // one author can own several items on a page.
                            if (mediaRelation != null && !TextUtils.isEmpty(userId) && user != null && user.getUserId().equals(userId) && actionType == ACTION_FOLLOW) {
                                if (user != null && user.getStats() != null) {
                                    int fanNum = user.getStats().getFollowerNum();
                                    // The count moves only when the follow state really flips:
                                    // followerNum 10, not yet followed, actionValue "1" gives 11,
                                    // while an item already followed stays at 10.
                                    if ("1".equals(actionValue) && !mediaRelation.getFollow()) {
                                        fanNum += 1;
                                    }
                                    if ("0".equals(actionValue) && mediaRelation.getFollow()) {
                                        fanNum -= 1;
                                    }
                                    // Clamps at zero so a stale cached count cannot go negative
                                    // after an unfollow.
                                    if (fanNum < 0) {
                                        fanNum = 0;
                                    }
                                    user.getStats().setFollowerNum(fanNum);
                                }
                                // Any actionValue other than "1" clears the follow flag, even when
                                // the follower count was left unchanged.
                                mediaRelation.setFollow("1".equals(actionValue));
                            } else {
                                // Matches items by media id; ACTION_FOLLOW also reaches here when
                                // the follow test above fails, and its case does nothing.
                                if (TextUtils.equals(videoId, adDetail.getMediaId())){
                                    switch (actionType) {
                                        case ACTION_FAVORITE:
                                            if (mediaRelation != null) mediaRelation.setFavorite("1".equals(actionValue));
                                            break;
                                        case ACTION_FOLLOW:
                                            break;
                                        case ACTION_LIKE:
                                            // Counts are strings parsed with Integer.valueOf;
                                            // upNum "7" with "1" becomes "8". A non-numeric count
                                            // throws, the catch below runs, and the method returns
                                            // the input JSON, since json is only reassigned after
                                            // the loop.
                                            if (!TextUtils.isEmpty(actionValue)) {
                                                if ("1".equals(actionValue)) {
                                                    if (mediaStat != null) mediaStat.setUpNum(String.valueOf(Integer.valueOf(mediaStat.getUpNum()) + 1));
                                                    if (mediaRelation != null) mediaRelation.setHaveLikeOrUnLike(1);
                                                } else if ("-1".equals(actionValue)) {
                                                    if (mediaStat != null) mediaStat.setUpNum(String.valueOf(Integer.valueOf(mediaStat.getUpNum()) - 1));
                                                    if (mediaRelation != null) mediaRelation.setHaveLikeOrUnLike(0);
                                                } else if ("2".equals(actionValue)) {
                                                    if (mediaStat != null) mediaStat.setDownNum(String.valueOf(Integer.valueOf(mediaStat.getDownNum()) + 1));
                                                    if (mediaRelation != null) mediaRelation.setHaveLikeOrUnLike(2);
                                                } else if ("-2".equals(actionValue)) {
                                                    if (mediaStat != null) mediaStat.setDownNum(String.valueOf(Integer.valueOf(mediaStat.getDownNum()) - 1));
                                                    if (mediaRelation != null) mediaRelation.setHaveLikeOrUnLike(0);
                                                }
                                            }
                                            break;
                                        // Removing at index i is allowed because the break below
                                        // leaves the loop right away.
                                        case ACTION_DELETE:
                                            ads.remove(i);
                                            break;
                                        case ACTION_COMMENT:
                                        {
                                            // With no stat object num is "0" but nothing is
                                            // written; stored "5" becomes "6" on increase or "4"
                                            // on decrease.
                                            String num = mediaStat == null ? "0" : mediaStat.getCommentNum();
                                            if (mediaStat != null) {
                                                String newNum;
                                                if (isIncrease) {
                                                    newNum = String.valueOf(Integer.valueOf(num) + 1);
                                                } else {
                                                    // The floor keeps "0" at "0" when a comment is
                                                    // removed.
                                                    newNum = String.valueOf(Math.max(Integer.valueOf(num) - 1, 0));
                                                }
                                                mediaStat.setCommentNum(newNum);
                                            }
                                        }
                                        break;

                                    }
                                    // Every action except follow stops at the first item with a
                                    // matching media id.
                                    if (ACTION_FOLLOW != actionType) {
                                        if (DebugLog.isDebug()) {
                                            DebugLog.i(LOG_TAG, "Bing go，match result，so we can break current page " +  i);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        // The edited list is put back and the whole envelope serialized again, so
                        // fields other than the media list keep their parsed values.
                        feed.setMedias(ads);
                        data.setData(feed);
                        json = gson.toJson(data);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            DebugLog.e(LOG_TAG, "updateCategoryModel==" + t.toString());
        }
        return json;
    }

    /**
     * 清空json中的Item列表
     * @param model
     */
    private static void clearItemJson(IndexCategoryModel model) {
        String json = model.getJsonData();
        Type type = new TypeToken<ServerDataResult<AdRecommendFeed>>(){}.getType();
        Gson gson = GsonWrapper.buildGson();
        try {
            // Only an envelope with code "A0000" and non-null data is rewritten; other fields are
            // kept and only the media list becomes empty. A parse failure leaves the row
            // untouched.
            ServerDataResult<AdRecommendFeed> data = gson.fromJson(json, type);
            if (TextUtils.equals(data.getCode(), "A0000")) {
                AdRecommendFeed feed = data.getData();
                if (feed != null) {
                    feed.setMedias(new ArrayList<BbMediaItem>());
                    data.setData(feed);
                    model.setJsonData(gson.toJson(data));
                    model.update();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 清空该分类中缓存索引在1到最大值之间的Item json 数据
     * @param categoryId
     */
    public static void clearCategoryJsonById(String categoryId) {

        // Rows keep their slot and envelope and only lose their media items, so the slot numbering
        // of the category does not change.
        int max = getMaxCacheCount(categoryId);
        List<IndexCategoryModel> categoryModels = SQLite.select().from(
                IndexCategoryModel.class)
                .where(IndexCategoryColumns.cateId.eq(categoryId),
                        IndexCategoryColumns.cacheIndex.greaterThanOrEq(1),
                        IndexCategoryColumns.cacheIndex.lessThanOrEq(max))
                .orderBy(IndexCategoryColumns.cacheIndex, true)
                .queryList();

        for (IndexCategoryModel model : categoryModels) {
            // Rows with empty JSON are skipped, since clearItemJson would have nothing to parse.
            if (!TextUtils.isEmpty(model.getJsonData())) {
                clearItemJson(model);
            }
        }
    }

    /**
     * Picks the per-category slot limit: ids ending with cacheSuffix use the suffix config value,
     * "272" is fixed at 20, and all others, including null or empty ids, use the default config
     * value.
     */
    public static int getMaxCacheCount(String categoryId) {
        if (!TextUtils.isEmpty(categoryId)) {
            if (categoryId.endsWith(cacheSuffix)) {
                return AppConfig.getSuffixMaxCacheCount();

            } else if (TextUtils.equals(categoryId, "272")) {
                return 20;
            }
        }
        return AppConfig.getDefaultMaxCacheCount();
    }

    /**
     * Stores the first page of a category. With a custom title the page is written to the row
     * keyed by customTitle; otherwise it replaces the lowest-slot row and puts it at slot 1,
     * trimming the category first if it has more rows than its limit.
     */
    public static void saveCategoryPage(PageDataModel pageDataModel, String json) {
        String cateId = pageDataModel.cateId;
        String keyId = pageDataModel.customTitle;
        final int maxCacheCount = getMaxCacheCount(cateId);
        //先对缓存的数据做删除后在添加
        List<IndexCategoryModel> categoryModels = SQLite.select().from(
                IndexCategoryModel.class)
                .where(IndexCategoryColumns.cateId.eq(cateId))
                .orderBy(IndexCategoryColumns.cacheIndex, true)
                .orderBy(IndexCategoryColumns.rowId, true)
                .queryList();
        if (DebugLog.isDebug()) {
            DebugLog.i(LOG_TAG, "saveNewData categoryModels = " + categoryModels.size() + " ,cateId = " + cateId + " ,keyId =" + keyId);
        }
        // trimCacheBySize deletes synchronously, so this second query already sees the shrunk set;
        // it orders by slot only, without the rowId tiebreak of the first query.
        if (categoryModels.size() > maxCacheCount) {
            trimCacheBySize(cateId, false);
            categoryModels = SQLite.select().from(
                    IndexCategoryModel.class)
                    .where(IndexCategoryColumns.cateId.eq(cateId))
                    .orderBy(IndexCategoryColumns.cacheIndex, true)
                    .queryList();
            if (DebugLog.isDebug()) {
                DebugLog.i(LOG_TAG, "saveNewData after delete size = " + categoryModels.size() + " ,cateId = " + cateId);
            }
        }
        // One row per keyId: an existing row only has its JSON replaced, and a new one is saved
        // without a slot, so it keeps cacheIndex 0.
        if (pageDataModel.isCustomTitleEnabled()) {
            IndexCategoryModel categoryModel = new IndexCategoryModel();
            categoryModel.setKeyId(keyId);
            // Looks for a row whose key, as returned by getId, equals keyId.
            IndexCategoryModel existModel = CollectionUtil.search(categoryModels, categoryModel,
                    new CollectionUtil.Merger() {
                        @Override
                        public Object getId(Object element) {
                            return ((IndexCategoryModel) element).getKeyId();
                        }
                    });
            if (existModel != null) {
                existModel.setJsonData(json);
                existModel.update();
            } else {
                categoryModel = new IndexCategoryModel();
                categoryModel.setJsonData(json);
                categoryModel.setCategoryId(cateId);
                categoryModel.setKeyId(keyId);
                categoryModel.save();
            }
        } else {
            // An empty category gets a fresh row at slot 1.
            if (categoryModels.size() == 0) {
                IndexCategoryModel categoryModel = new IndexCategoryModel();
                categoryModel.setJsonData(json);
                categoryModel.setCategoryId(cateId);
                categoryModel.setCacheIndex(1);
                categoryModel.save();
                if (DebugLog.isDebug()) {
                    DebugLog.i(LOG_TAG, "saveNewData keyId = " + keyId);
                }
            } else {
                // The first row in slot order (lowest cacheIndex, then lowest rowId on the first
                // query) is overwritten and moved to slot 1; all other rows stay as they are.
                IndexCategoryModel categoryModel = categoryModels.get(0);
                categoryModel.setJsonData(json);
                categoryModel.setCacheIndex(1);
                categoryModel.update();
                if (DebugLog.isDebug()) {
                    DebugLog.i(LOG_TAG, "saveNewData refresh update keyId = " + keyId);
                }
            }
        }
    }

    /**
     * cid由1修改为261
     */
    public static void migrateCategoryIds() {
        // Rewrites the category id of every row stored under "1" to "261", one update per row.
        List<IndexCategoryModel> versionTemp1Models = SQLite.select().from(
                IndexCategoryModel.class)
                .where(IndexCategoryColumns.cateId.eq("1"))
                .queryList();
        if (!versionTemp1Models.isEmpty()) {
            for (IndexCategoryModel model : versionTemp1Models) {
                model.setCategoryId("261");
                model.update();
            }
        }
    }

    /**
     * 按缓存数量清理超出最大值的缓存
     * @param cateId
     */
    public static void trimCacheBySize(String cateId, boolean force) {
        // Rows come back in ascending rowId order, which sets which rows the "272" branch and the
        // keep-one rule below remove first.
        List<IndexCategoryModel> categoryModels = SQLite.select().from(
                IndexCategoryModel.class)
                .where(IndexCategoryColumns.cateId.eq(cateId))
                .orderBy(IndexCategoryColumns.rowId, true)
                .queryList();
        int max = getMaxCacheCount(cateId);
        // A zero limit or force deletes every row of the category in one synchronous transaction.
        if (max == 0 || force) {
            FlowManager.getDatabase(CacheDatabase.class).executeTransaction(new ProcessModelTransaction.Builder<IndexCategoryModel>(
                    (new ProcessModelTransaction.ProcessModel<IndexCategoryModel>() {
                        @Override
                        public void processModel(IndexCategoryModel indexCategoryModel, DatabaseWrapper wrapper) {
                            indexCategoryModel.delete();
                        }
                    })
            ).addAll(categoryModels).build());
            return;
        }
        int cacheCount = categoryModels.size();
        if (DebugLog.isDebug()) {
            DebugLog.i(LOG_TAG, "deleteDataByCacheSize cateId = " + cateId + " ,cacheCount = " + cacheCount + " ,max = " + max);
        }

        if (cacheCount > max) {
            List<IndexCategoryModel> deleteModels = new ArrayList<>();
            if (TextUtils.equals(cateId, "272")) {
                // Deletes one more than the excess so a following insert fits: 25 rows with max 20
                // deletes the 6 rows with the lowest rowIds, leaving 19. Since cacheCount > max
                // here, deleteCount never exceeds the list size.
                int deleteCount = (cacheCount - max) + 1;
                for (int i = 0; i < deleteCount; i ++) {
                    deleteModels.add(categoryModels.get(i));
                }
            } else {
                for (IndexCategoryModel model : categoryModels) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i(LOG_TAG, "deleteDataByCacheSize deleteModels cateId = " + cateId + " ,cacheIndex = " + model.cacheIndex);
                    }
                    // Other categories drop rows by slot, so every row beyond the front range
                    // goes, staged rows included.
                    if (model.cacheIndex > max) {
                        deleteModels.add(model);
                    }
                }
                if (DebugLog.isDebug()) {
                    DebugLog.i(LOG_TAG, "deleteDataByCacheSize deleteModels cateId = " + cateId + " ,deleteModels.size() = " + deleteModels.size());
                }
                // If every row would be deleted, the one with the lowest rowId is kept so the
                // category is not left empty.
                if (deleteModels.size() > 0 && deleteModels.size() == cacheCount) {
                    deleteModels.remove(0);
                }
            }
            if (DebugLog.isDebug()) {
                DebugLog.i(LOG_TAG, "deleteDataByCacheSize after remove deleteModels cateId = " + cateId + " ,deleteModels.size() = " + deleteModels.size());
            }
            // Synchronous, so saveCategoryPage's second query sees these deletions.
            FlowManager.getDatabase(CacheDatabase.class).executeTransaction(new ProcessModelTransaction.Builder<IndexCategoryModel>(
                    (new ProcessModelTransaction.ProcessModel<IndexCategoryModel>() {
                        @Override
                        public void processModel(IndexCategoryModel indexCategoryModel, DatabaseWrapper wrapper) {
                            indexCategoryModel.delete();
                        }
                    })
            ).addAll(deleteModels).build());
        }
    }

    /**
     * 保存分类最新的一页到数据库
     * @param cateId
     * @param json
     * @param isRefresh
     */
    public static void insertCacheEntry(String cateId, String json, boolean isRefresh) {
        // Adds a page to the staging range (slots max+1..2max). A refresh shifts staged pages down
        // one slot and puts the new page first; a load-more appends it after the staged pages.
        IndexCategoryModel model = new IndexCategoryModel();
        model.setJsonData(json);
        model.setCategoryId(cateId);
        int maxCount = getMaxCacheCount(cateId);

        // For max 3 this loads slots 4..6 in ascending order.
        List<IndexCategoryModel> oldCacheModels = SQLite.select().from(
                IndexCategoryModel.class)
                .where(IndexCategoryColumns.cateId.eq(cateId),
                        IndexCategoryColumns.cacheIndex.greaterThanOrEq(maxCount + 1),
                        IndexCategoryColumns.cacheIndex.lessThanOrEq(maxCount * 2))
                .orderBy(IndexCategoryColumns.cacheIndex, true)
                .queryList();
        if (isRefresh) {//刷新
            for (IndexCategoryModel entry : oldCacheModels) {
                // Refresh shifts every staged page down one slot to make room at max+1.
                entry.cacheIndex++;
            }
            int size = oldCacheModels.size();
            // With room left the new page gets slot max+1; slots 4,5 with max 3 become 5,6 plus
            // the new page at 4.
            if (size < maxCount) {
                model.setCacheIndex(maxCount + 1);
                oldCacheModels.add(model);
            } else {
                // When full, the last staged row is reused instead: slots 4,5,6 shift to 5,6,7 and
                // the row now at 7 takes the new JSON and slot 4, so the range stays at 4..6.
                IndexCategoryModel reservedObj = oldCacheModels.get(maxCount - 1);
                reservedObj.setCategoryId(cateId);
                reservedObj.setJsonData(json);
                reservedObj.setCacheIndex(maxCount + 1);
            }
        } else {//加载更多
            int size = oldCacheModels.size();
            // Appends after the last staged page: max 3 with one staged row gives slot 5. When the
            // range is full the new page is not stored at all.
            if (size < maxCount) {
                model.setCacheIndex(Integer.valueOf(size + maxCount + 1));
                oldCacheModels.add(model);
            }
        }

        // Sorts by descending slot, so the transaction below writes the highest slot first.
        Collections.sort(oldCacheModels, new Comparator<IndexCategoryModel>() {
            @Override
            public int compare(IndexCategoryModel lhs, IndexCategoryModel rhs) {
                return rhs.cacheIndex - lhs.cacheIndex;
            }
        });

        // Asynchronous, so the method returns before these rows reach the database.
        FlowManager.getDatabase(CacheDatabase.class).beginTransactionAsync(new ProcessModelTransaction.Builder<IndexCategoryModel>(
                (new ProcessModelTransaction.ProcessModel<IndexCategoryModel>() {
                    @Override
                    public void processModel(IndexCategoryModel indexCategoryModel, DatabaseWrapper wrapper) {
                        if (indexCategoryModel.getRowId() > 0) {
                            indexCategoryModel.update();
                        } else {
                            indexCategoryModel.save();
                        }
                    }
                })
        ).addAll(oldCacheModels).build()).build().execute();
    }

    /**
     * 重构数据库缓存索引
     * @param cid
     */
    public static void rebalanceCacheSlots(String cid) {
        // Moves pages that have content from the staging range to the front of slots 1..max,
        // pushes older front pages back, then deletes the staging rows left empty.
        int maxCount = getMaxCacheCount(cid);
        if (maxCount == 0) return;

        //cacheIndex 在 maxCount + 1 到 maxCount * 2 之间的缓存
        List<IndexCategoryModel> firstRequest = SQLite.select().from(
                IndexCategoryModel.class)
                .where(IndexCategoryColumns.cateId.eq(cid),
                        IndexCategoryColumns.cacheIndex.greaterThanOrEq(maxCount + 1),
                        IndexCategoryColumns.cacheIndex.lessThanOrEq(maxCount * 2))
                .orderBy(IndexCategoryColumns.cacheIndex, true)
                .queryList();

        //cacheIndex 在 1 到 maxCount 之间的缓存
        List<IndexCategoryModel> reservedSlots = SQLite.select().from(
                IndexCategoryModel.class)
                .where(IndexCategoryColumns.cateId.eq(cid),
                        IndexCategoryColumns.cacheIndex.greaterThanOrEq(1),
                        IndexCategoryColumns.cacheIndex.lessThanOrEq(maxCount))
                .orderBy(IndexCategoryColumns.cacheIndex, true)
                .queryList();

        // Counts only staged rows with content; later steps move the first nonBlankModelCount
        // entries of firstRequest, so those are the rows relocated.
        int nonBlankModelCount = 0;
        for (IndexCategoryModel model : firstRequest) {
            if (!TextUtils.isEmpty(model.getJsonData())) {
                nonBlankModelCount ++;
            }
        }
        // Counts every front row, blank or not.
        int blankModelCount = reservedSlots.size();

        //在这里补全缺失的空白项
        if (blankModelCount < maxCount) {
            // Pads the front range to max rows: 1 existing row with max 3 adds empty rows at slots
            // 2 and 3.
            int fillingCount = maxCount - blankModelCount;
            for (int i = 0; i < fillingCount; i ++) {
                IndexCategoryModel model = new IndexCategoryModel();
                model.setJsonData("");
                model.setCategoryId(cid);
                model.setCacheIndex(i + blankModelCount + 1);
                reservedSlots.add(model);
            }
        }

        // Example with max 3, staged slots 4 and 5 with content, 6 empty, front slots 1..3: front
        // 1 moves to 3, staged 4 and 5 become 1 and 2, front 2 and 3 are blanked at 5 and 6, then
        // the empty staging rows are deleted.
        if (nonBlankModelCount != 0) {//非0才有处理意义
            // Shifts the first max - nonBlankModelCount front rows back by the number of pages
            // coming in.
            for (int i = 0, sz = maxCount - nonBlankModelCount; i < sz; i++) {
                if (i < reservedSlots.size()) {
                    IndexCategoryModel filledObj = reservedSlots.get(i);
                    filledObj.setCacheIndex(filledObj.getCacheIndex() + nonBlankModelCount);
                }
            }
            for (int i = 0; i < nonBlankModelCount; i++) {
                IndexCategoryModel reservedObj = firstRequest.get(i);
                reservedObj.setCacheIndex(i + 1);
                if (i < reservedSlots.size()) {
                    // The last nonBlankModelCount front rows lose their JSON and move max slots up
                    // into the staging range, where the cleanup query below finds them.
                    IndexCategoryModel blankObj = reservedSlots.get(maxCount - nonBlankModelCount + i);
                    blankObj.setJsonData("");
                    blankObj.setCacheIndex(blankObj.getCacheIndex() + maxCount);
                }
            }

            // Both lists are written highest slot first.
            Collections.sort(firstRequest, new Comparator<IndexCategoryModel>() {
                @Override
                public int compare(IndexCategoryModel lhs, IndexCategoryModel rhs) {
                    return rhs.cacheIndex - lhs.cacheIndex;
                }
            });

            Collections.sort(reservedSlots, new Comparator<IndexCategoryModel>() {
                @Override
                public int compare(IndexCategoryModel lhs, IndexCategoryModel rhs) {
                    return rhs.cacheIndex - lhs.cacheIndex;
                }
            });

            // Synchronous writes, so the cleanup query below already sees the new slots and
            // blanked rows.
            FlowManager.getDatabase(CacheDatabase.class).executeTransaction(new ProcessModelTransaction.Builder<IndexCategoryModel>(
                    (new ProcessModelTransaction.ProcessModel<IndexCategoryModel>() {
                        @Override
                        public void processModel(IndexCategoryModel indexCategoryModel, DatabaseWrapper wrapper) {
                            if (indexCategoryModel.getRowId() > 0) {
                                indexCategoryModel.update();
                            } else {
                                indexCategoryModel.save();
                            }
                        }
                    })
            ).addAll(firstRequest).build());

            FlowManager.getDatabase(CacheDatabase.class).executeTransaction(new ProcessModelTransaction.Builder<IndexCategoryModel>(
                    (new ProcessModelTransaction.ProcessModel<IndexCategoryModel>() {
                        @Override
                        public void processModel(IndexCategoryModel indexCategoryModel, DatabaseWrapper wrapper) {
                            if (indexCategoryModel.getRowId() > 0) {
                                indexCategoryModel.update();
                            } else {
                                indexCategoryModel.save();
                            }
                        }
                        }
                    )
            ).addAll(reservedSlots).build());

            // Selects rows now blank in the staging range: blanked former front rows and staged
            // rows that were empty from the start.
            List<IndexCategoryModel> redundantReservedSlots = SQLite.select().from(
                    IndexCategoryModel.class)
                    .where(IndexCategoryColumns.cateId.eq(cid),
                            IndexCategoryColumns.jsonData.eq(""),
                            IndexCategoryColumns.cacheIndex.greaterThanOrEq(maxCount + 1),
                            IndexCategoryColumns.cacheIndex.lessThanOrEq(maxCount * 2))
                    .orderBy(IndexCategoryColumns.cacheIndex, true)
                    .queryList();

            FlowManager.getDatabase(CacheDatabase.class).executeTransaction(new ProcessModelTransaction.Builder<IndexCategoryModel>(
                    (new ProcessModelTransaction.ProcessModel<IndexCategoryModel>() {
                        @Override
                        public void processModel(IndexCategoryModel indexCategoryModel, DatabaseWrapper wrapper) {
                            indexCategoryModel.delete();
                        }
                    })
            ).addAll(redundantReservedSlots).build());
        }
    }

    /**
     * 删除缓存索引超过最大值两倍的条目
     * @param cateId
     */
    public static void trimCacheByIndex(String cateId, boolean force) {
        // Unlike trimCacheBySize, this query has no ordering and only slots above 2 * max are
        // removed.
        List<IndexCategoryModel> categoryModels = SQLite.select().from(
                IndexCategoryModel.class)
                .where(IndexCategoryColumns.cateId.eq(cateId))
                .queryList();
        int max = getMaxCacheCount(cateId);
        // A zero limit or force deletes every row of the category synchronously.
        if (max == 0 || force) {
            FlowManager.getDatabase(CacheDatabase.class).executeTransaction(new ProcessModelTransaction.Builder<IndexCategoryModel>(
                    (new ProcessModelTransaction.ProcessModel<IndexCategoryModel>() {
                        @Override
                        public void processModel(IndexCategoryModel indexCategoryModel, DatabaseWrapper wrapper) {
                            indexCategoryModel.delete();
                        }
                    })
            ).addAll(categoryModels).build());
            return;
        }
        int cacheCount = categoryModels.size();
        if (DebugLog.isDebug()) {
            DebugLog.i(LOG_TAG, "deleteDataByCacheSize cateId = " + cateId + " ,cacheCount = " + cacheCount + " ,max = " + max);
        }

        // Nothing is deleted unless the category holds more rows than its limit.
        if (cacheCount > max) {
            List<IndexCategoryModel> deleteModels = new ArrayList<>();
            for (IndexCategoryModel model : categoryModels) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(LOG_TAG, "deleteDataByCacheSize deleteModels cateId = " + cateId + " ,cacheIndex = " + model.cacheIndex);
                }
                // With max 20, a row at slot 41 is deleted and one at 40 kept.
                if (model.cacheIndex > (max * 2)) {
                    deleteModels.add(model);
                }
            }
            // Deletion runs asynchronously, so rows may still be readable right after this method
            // returns.
            FlowManager.getDatabase(CacheDatabase.class).beginTransactionAsync(new ProcessModelTransaction.Builder<IndexCategoryModel>(
                    (new ProcessModelTransaction.ProcessModel<IndexCategoryModel>() {
                        @Override
                        public void processModel(IndexCategoryModel indexCategoryModel, DatabaseWrapper wrapper) {
                            indexCategoryModel.delete();
                        }
                    })
            ).addAll(deleteModels).build()).build().execute();
        }
    }
}
