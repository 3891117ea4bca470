/*
 * Builds and holds a list of PhotoEntry items, taken either from a BbMediaItem or from plain
 * paths, plus a type code that the is* queries read. fromMediaItem picks a wrapper by media type
 * (4 or 10), sets type and multiPhoto, and turns each play URL's origin cover into one entry.
 * updateFrom rebuilds through fromMediaItem and copies the result into this holder only when the
 * rebuilt list is non-empty. setFollowState changes the follow flag on the held media item's
 * relation when the user id matches.
 */
package photo;

import android.text.TextUtils;

import com.mirovex.v3.model.BbPhotoPlayUrl;
import com.mirovex.v3.model.BbPhotoWrapper;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.ArrayList;
import java.util.List;

import video.yixia.tv.lab.utils.CollectionUtil;

public class PhotoListHolder {
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_ARTICLE = 2;
    public static final int TYPE_VIDEO = 3;

    public List<PhotoEntry> items;
    public BbMediaItem mediaItem;
    private int type = TYPE_SINGLE;
    public boolean multiPhoto = false;


    public static PhotoListHolder fromMediaItem(BbMediaItem mediaItem) {
        PhotoListHolder result = new PhotoListHolder();
        result.items = new ArrayList<>();
        result.mediaItem = mediaItem;

        BbPhotoWrapper wrapper = null;

        // Media type 4 reads the photo wrapper and type 10 the friend-article wrapper. Any other
        // type leaves the wrapper null, so the holder keeps TYPE_SINGLE and an empty items list.
        if (mediaItem.getMediaType() == 4) {
            wrapper = result.mediaItem.getBbPhotoWrapper();
        } else if(mediaItem.getMediaType()==10){
            wrapper = result.mediaItem.getBbFriendArticleWrapper();
        }
        if (wrapper != null) {
            // Type 4 becomes an album, with multiPhoto true and TYPE_ARTICLE. Type 10 becomes
            // TYPE_VIDEO.
            if (mediaItem.getMediaType() == 4){
                result.multiPhoto = true;
                result.type = PhotoListHolder.TYPE_ARTICLE;
            } else if (mediaItem.getMediaType() == 10) {
                result.type = PhotoListHolder.TYPE_VIDEO;
            } else {
                result.type = PhotoListHolder.TYPE_SINGLE;
            }

            List<BbPhotoPlayUrl> bbPhotoPlayUrls = wrapper.getBbPhotoPlayUrl();
            if (!CollectionUtil.empty(bbPhotoPlayUrls)) {
                int size = bbPhotoPlayUrls.size();
                for (int i = 0; i < size; i++) {
                    PhotoEntry photo = new PhotoEntry();
                    BbPhotoPlayUrl data = bbPhotoPlayUrls.get(i);

                    // getBbMediaPictures() is used without a null check, so each play URL must
                    // carry pictures.
                    photo.url = data.getBbMediaPictures().getOriginCover();

                    if (mediaItem.getMediaType() == 4) {//多图贴的description得从photo上获取
                        // A null or empty description is stored as "", so type 4 entries never
                        // hold a null description.
                        photo.description = TextUtils.isEmpty(data.getDescription()) ? "" : data.getDescription();
                    } else {
                        photo.description = "";
                    }

                    result.items.add(photo);
                }
            }
        }
        return result;
    }

    /**
     * Creates one entry per path, in list order, with the default description and flags. A null
     * list gives an empty items list, not a null one.
     */
    public static PhotoListHolder fromPaths(ArrayList<String> paths, BbMediaItem mediaItem) {
        PhotoListHolder result = new PhotoListHolder();
        result.items = new ArrayList<>();
        result.mediaItem = mediaItem;

        if (paths != null) {
            int size = paths.size();

            for (int i = 0; i < size; i++) {
                PhotoEntry photo = new PhotoEntry();
                photo.url = paths.get(i);
                result.items.add(photo);
            }
        }

        return result;
    }

    /**
     * Returns true only when the item rebuilds into at least one entry. In that case mediaItem,
     * items and multiPhoto are replaced and the item's statistic source is set to 53, while type
     * keeps its previous value. A null item or an empty rebuild changes nothing.
     */
    public boolean updateFrom(BbMediaItem item) {
        if (item == null) {
            return false;
        }

        BbMediaItem newItem = item;
        PhotoListHolder newHolder = PhotoListHolder.fromMediaItem(newItem);

        if (newHolder != null && !CollectionUtil.empty(newHolder.items))
        {
            mediaItem = newHolder.mediaItem;
            item.setStatisticFromSource(53);
            items = newHolder.items;
            multiPhoto = newHolder.multiPhoto;
            return true;
        }

        return false;
    }

    public boolean isAlbum() {
        // True when multiPhoto is set or the type is TYPE_ARTICLE. fromMediaItem sets both
        // together for media type 4.
        return multiPhoto || type == TYPE_ARTICLE;
    }


    public boolean isArticle() {
        // Checks for TYPE_VIDEO, which fromMediaItem assigns to media type 10.
        return type == TYPE_VIDEO;
    }

    public boolean isSingle() {
        return type == TYPE_SINGLE;
    }

    public boolean isEmpty() {
        // A holder without a media item never counts as empty, even when it has no items.
        return mediaItem != null && CollectionUtil.empty(items);
    }

    public boolean setFollowState(String guestId, boolean follow) {
        boolean hasChanged = false;
        if (mediaItem == null) {
            return hasChanged;
        }

        // The flag changes only when the user and relation are both present and guestId matches
        // the user id. TextUtils.equals treats two nulls as equal. The return value tells whether
        // a change was made.
        if (mediaItem != null &&
                mediaItem.getBbMediaUser() != null &&
                mediaItem.getBbMediaRelation() != null &&
                TextUtils.equals(guestId, mediaItem.getBbMediaUser().getUserId())) {
            hasChanged = true;
            mediaItem.getBbMediaRelation().setFollow(follow);
        }
        return hasChanged;
    }
}
