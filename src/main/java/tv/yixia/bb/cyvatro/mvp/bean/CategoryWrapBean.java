/*
 * Category-group bean holding a name, statistics, banners and a list of CategoryBean. It travels
 * through a Parcel in a fixed order: name, statics, banner, category. The nested
 * CategoryStaticBean uses the same scheme for its two ints. The getters replace null with
 * defaults, an empty name or a new empty list, so readers get no null from them.
 */
package tv.yixia.bb.cyvatro.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** 分类详情数据对象 */
public class CategoryWrapBean implements Parcelable {
    /**
     * Null unless set or unparcelled; getName reports it as "".
     */
    private String name;
    private CategoryStaticBean statics;
    private List<ModuleBannerBean> banner;
    private List<CategoryBean> category;

    public CategoryWrapBean() {
    }

    protected CategoryWrapBean(Parcel in) {
        name = in.readString();
        // Uses CategoryStaticBean's class loader, so the class named in the parcel can be loaded;
        // a null written by writeParcelable reads back as null.
        statics = in.readParcelable(CategoryStaticBean.class.getClassLoader());
        // Returns null when writeTypedList was given null, and getBanner and getCategory later
        // replace that null.
        banner = in.createTypedArrayList(ModuleBannerBean.CREATOR);
        category = in.createTypedArrayList(CategoryBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Passes the caller's flags through to the nested object.
        dest.writeParcelable(statics, flags);
        dest.writeTypedList(banner);
        dest.writeTypedList(category);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryWrapBean> CREATOR = new Creator<CategoryWrapBean>() {
        @Override
        public CategoryWrapBean createFromParcel(Parcel in) {
            return new CategoryWrapBean(in);
        }

        @Override
        public CategoryWrapBean[] newArray(int size) {
            return new CategoryWrapBean[size];
        }
    };

    public String getName() {
        // Gives "" instead of null, so callers such as the title adapter never get null.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CategoryStaticBean getStatics() {
        return statics;
    }

    public void setStatics(CategoryStaticBean statics) {
        this.statics = statics;
    }

    public List<ModuleBannerBean> getBanner() {
        // Stores the new list in the field, so items added through the returned list stay in the
        // bean.
        if (banner == null) {
            banner = new ArrayList<>();
        }
        return banner;
    }

    public void setBanner(List<ModuleBannerBean> banner) {
        this.banner = banner;
    }

    public List<CategoryBean> getCategory() {
        // Because of this, the list from getCategory is never null, only possibly empty.
        if (category == null) {
            category = new ArrayList<>();
        }
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    /**
     * Two int counters kept as a nested Parcelable.
     */
    public static class CategoryStaticBean implements Parcelable {
        private int total;
        private int week;

        public CategoryStaticBean() {
        }

        /**
         * Reads total and then week, matching the order writeToParcel uses.
         */
        protected CategoryStaticBean(Parcel in) {
            total = in.readInt();
            week = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(total);
            dest.writeInt(week);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CategoryStaticBean> CREATOR = new Creator<CategoryStaticBean>() {
            @Override
            public CategoryStaticBean createFromParcel(Parcel in) {
                return new CategoryStaticBean(in);
            }

            @Override
            public CategoryStaticBean[] newArray(int size) {
                return new CategoryStaticBean[size];
            }
        };

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }
    }
}
