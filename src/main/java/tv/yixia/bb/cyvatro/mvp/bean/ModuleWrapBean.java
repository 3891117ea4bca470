package tv.yixia.bb.cyvatro.mvp.bean;

import com.mirovex.reader.model.BookBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of a book store module; which list is filled depends on the module's type. The two
 * ad settings stay -1 when the server leaves them out, so that the store keeps the stored ones.
 */
public class ModuleWrapBean {
    private List<ModuleIconBean> icons;
    private List<ModuleBannerBean> banner;
    private List<BookBean> books;
    private List<ModuleTopicBean> topic;
    private int banner_ad_show_time = -1;
    private int free_ad_seconds = -1;

    public List<ModuleIconBean> getIcons() {
        if (icons == null) {
            icons = new ArrayList<>();
        }
        return icons;
    }

    public List<ModuleBannerBean> getBanner() {
        if (banner == null) {
            banner = new ArrayList<>();
        }
        return banner;
    }

    public List<BookBean> getBooks() {
        if (books == null) {
            books = new ArrayList<>();
        }
        return books;
    }

    public List<ModuleTopicBean> getTopic() {
        if (topic == null) {
            topic = new ArrayList<>();
        }
        return topic;
    }

    public int getBanner_ad_show_time() {
        return banner_ad_show_time;
    }

    public int getFree_ad_seconds() {
        return free_ad_seconds;
    }
}
