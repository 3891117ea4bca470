package tv.yixia.bb.cyvatro.mvp.bean;

/**
 * A module of the book store page. type: -101 entry icons, -100 banners, 1 books (show_type 0 a
 * list, 1 covers), -102 reading taste, 2 topics, -200 the ad book list. An advert module may come
 * without data.
 */
public class ModuleData {
    private int id;
    private int type;
    private int show_type;
    private String title;
    private String sub_title;
    private boolean advert;
    private ModuleWrapBean data;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getShow_type() {
        return show_type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getSub_title() {
        return sub_title == null ? "" : sub_title;
    }

    public boolean isAdvert() {
        return advert;
    }

    public ModuleWrapBean getData() {
        return data;
    }
}
