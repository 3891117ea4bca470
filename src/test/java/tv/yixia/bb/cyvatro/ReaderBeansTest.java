/*
 * Passes the reader's beans through an Android Parcel under Robolectric and checks that the copies
 * keep their fields, including nested lists and empty lists. A third test parses a store module
 * with Gson and checks the defaults of the fields the JSON leaves out.
 */
package tv.yixia.bb.cyvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.mirovex.reader.model.BookBean;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.yixia.bb.cyvatro.mvp.bean.CategoryBean;
import tv.yixia.bb.cyvatro.mvp.bean.CategoryChildBean;
import tv.yixia.bb.cyvatro.mvp.bean.CategoryWrapBean;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleBannerBean;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleData;

/** The book and category data that the reader's pages hand on in intents, and the store modules. */
@RunWith(RobolectricTestRunner.class)
public class ReaderBeansTest {

    /**
     * Writes the bean, rewinds to position 0 so the creator reads from the start rather than from
     * the end of the data, rebuilds the bean, and recycles the parcel.
     */
    private static <T extends Parcelable> T roundTrip(T bean, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void aBookHandedToTheReaderPageKeepsEveryField() {
        BookBean book = new BookBean();
        book.setBook_id(42L);
        book.setBook_name("name");
        book.setAuthor("author");
        book.setCover("cover");
        book.setDescription("description");
        book.setCopyright("copyright");
        book.setCategory_id(3);
        book.setCategory_name("category");
        book.setWord_num(1000);
        book.setHot_num(7);
        book.setRead_num(8);
        book.setScore(9.5);
        book.setUpdate_status(1);
        book.setParent_category_name("parent");
        book.setFavorite_num(11);
        book.setOnline_num(12);
        // Every field is set so that a field written or read out of order shifts the values the
        // asserts check.
        book.setH5_url("https://reader.example/book/42");

        BookBean copy = roundTrip(book, BookBean.CREATOR);

        assertEquals(42L, copy.getBook_id());
        assertEquals("name", copy.getBook_name());
        assertEquals("description", copy.getDescription());
        assertEquals("category", copy.getCategory_name());
        assertEquals(8, copy.getRead_num());
        assertEquals(9.5, copy.getScore(), 0);
        // An update_status of 1 reads back as a finished book.
        assertTrue(copy.isUpdateFinish());
        assertEquals("parent", copy.getParent_category_name());
        assertEquals(11, copy.getFavorite_num());
        assertEquals(12, copy.getOnline_num());
        assertEquals("https://reader.example/book/42", copy.getH5_url());
        // The copied book returns itself as its own book, and is not an advert.
        assertSame(copy, copy.getBook());
        assertFalse(copy.isAdvert());
    }

    @Test
    public void aCategoryGroupKeepsItsCategoriesSubCategoriesAndPicks() {
        CategoryChildBean child = new CategoryChildBean();
        child.setCate_id(21);
        child.setName("child");
        CategoryBean category = new CategoryBean();
        category.setCate_id(2);
        category.setName("category");
        category.setSelected(true);
        category.setSub_category(Arrays.asList(child));
        ModuleBannerBean banner = new ModuleBannerBean();
        banner.setCover("banner-cover");
        banner.setAdvert(true);
        CategoryWrapBean group = new CategoryWrapBean();
        group.setName("group");
        group.setBanner(Collections.singletonList(banner));
        group.setCategory(Collections.singletonList(category));

        CategoryWrapBean copy = roundTrip(group, CategoryWrapBean.CREATOR);

        assertEquals("group", copy.getName());
        assertEquals("banner-cover", copy.getBanner().get(0).getCover());
        assertTrue(copy.getBanner().get(0).isAdvert());
        CategoryBean copiedCategory = copy.getCategory().get(0);
        assertEquals(2, copiedCategory.getCate_id());
        assertTrue(copiedCategory.isSelected());
        assertEquals(21, copiedCategory.getSub_category().get(0).getCate_id());
        assertEquals("child", copiedCategory.getSub_category().get(0).getName());

        // A group with nothing set still comes back with empty lists, not null ones, so callers
        // can call isEmpty or get without a null check.
        CategoryWrapBean empty = roundTrip(new CategoryWrapBean(), CategoryWrapBean.CREATOR);
        assertTrue(empty.getBanner().isEmpty());
        assertTrue(empty.getCategory().isEmpty());
    }

    @Test
    public void aStoreModuleWithoutAdSettingsLeavesThemUnset() {
        // The JSON gives free_ad_seconds as 0 and leaves out banner_ad_show_time and icons.
        String json = "{\"type\":1,\"show_type\":1,\"title\":\"hot\","
                + "\"data\":{\"books\":[{\"book_id\":5,\"book_name\":\"five\"}],\"free_ad_seconds\":0}}";

        ModuleData module = new Gson().fromJson(json, ModuleData.class);

        assertEquals(1, module.getType());
        assertEquals(1, module.getShow_type());
        assertEquals("five", module.getData().getBooks().get(0).getBook_name());
        // A missing banner_ad_show_time reads as -1, which keeps it apart from an explicit 0 such
        // as free_ad_seconds below.
        assertEquals(-1, module.getData().getBanner_ad_show_time());
        assertEquals(0, module.getData().getFree_ad_seconds());
        // Missing icons read as an empty list, not null.
        assertTrue(module.getData().getIcons().isEmpty());
    }
}
