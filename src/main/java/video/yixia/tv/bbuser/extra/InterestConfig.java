/*
 * Turns a JSON object of category id to name pairs into a list of interest items, reads a cached
 * copy from GlobalConfig2, and turns the list back into JSON or a short display summary.
 * parseConfig builds every item with selected set to false, and toJson and getSummary both walk
 * the items list. Those two methods return "" instead of throwing when anything fails.
 */
package video.yixia.tv.bbuser.extra;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.GlobalConfig2;
import config.ConfigManager;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 兴趣分类配置。
 */
public class InterestConfig {

    /**
     * Filled by parseConfig in the order the JSON object reports its keys; null until parseConfig
     * or setItems assigns it.
     */
    private List<InterestItem> items;

    /**
     * 读取缓存的兴趣分类配置。
     */
    public static synchronized InterestConfig loadCached() {
        try {
            String cachedJson = GlobalConfig2
                    .getInstance()
                    .getString("bobo.interest.config", "");
            InterestConfig config = parseConfig(cachedJson);
            if (config == null || config.getItems().isEmpty()) {
                return null;
            } else {
                return config;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 清除缓存的配置。
     */
    public static synchronized void clearCache() {
        ConfigManager.getInstance().set("kg_bobo_interest_selector_cache", "");
    }

    private void reserved() {
    }

    /**
     * 把配置文本解析为 {@link InterestConfig}。
     */
    public static InterestConfig parseConfig(String configJson) {

        InterestConfig result = null;
        try {
            JSONObject newsCategory = new JSONObject(StringUtils.maskNull(configJson));
            result = new InterestConfig();

            result.setItems(new ArrayList<InterestItem>());
            for (int i = 0; i < newsCategory.names().length(); i++) {
                String key = (String) newsCategory.names().get(i);
                result.getItems().add(new InterestItem(key, newsCategory.optString(key), false));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * A HashMap keeps one entry per cateId, so a repeated id keeps the last item's category and
     * the key order in the output is not fixed; any failure returns "".
     */
    public String toJson() {
        try {
            Gson gson = new Gson();
            Map<String, String> cate = new HashMap<>();
            for (int i = 0; i < items.size(); i++) {
                cate.put(items.get(i).getCateId(), items.get(i).getCategory());
            }
            return gson.toJson(cate);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 所有兴趣分类组成的摘要。
     */
    public String getSummary() {
        try {
            String result = "";
            for (int i = 0; i < getItems().size(); i++) {
                result += items.get(i).getCategory() + "、";
            }
            result = result.substring(0, result.length() - 1);
            if (result.length() > 14) {
                result = result.substring(0, 14) + "…";
            }
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 兴趣分类项。
     */
    public static class InterestItem {

        @SerializedName("cateId")
        private String cateId;

        @SerializedName("category")
        private String category;

        /**
         * parseConfig always passes false here, so only setSelected or the full constructor sets
         * it to true.
         */
        @SerializedName("selected")
        private boolean selected;

        public InterestItem() {
        }

        public InterestItem(String cateId, String category, boolean selected) {
            this.cateId = cateId;
            this.category = category;
            this.selected = selected;
        }


        public String getCateId() {
            return cateId;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public List<InterestItem> getItems() {
        return items;
    }

    public void setItems(List<InterestItem> items) {
        this.items = items;
    }
}
