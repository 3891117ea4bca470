/*
 * Lets a card expose its GIF image slots so other code can show or hide each slot's container
 * according to a Boolean tag on the image view.
 */
package com.kg.v1.card.view;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

import video.yixia.tv.bbfeedplayer.R;

public interface GifSubViewHost {

    List<GifViewHolder> getSubGifView();

    class GifViewHolder{
        public ImageView gifImage;
        public String gifUrl;
        public View gifContainer;

        public void hideGifContainer(){
            if(gifContainer != null && gifContainer.getVisibility() == View.VISIBLE) {
                gifContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Un-hides a container only when it is GONE and its image carries a true tag under
         * id_gif_image_target; an INVISIBLE container is left as it is.
         */
        public void showGifContainer(){
            if(gifContainer != null && gifContainer.getVisibility() == View.GONE) {
                if(null != gifImage && isGifTagged()) {
                    gifContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        public boolean isGifTagged(){
            return isGifTagged(gifImage);
        }

        public static boolean isGifTagged(ImageView imageView){
            if(imageView != null) {
                final Object flag = imageView.getTag(R.id.id_gif_image_target);
                return flag != null && flag instanceof Boolean && Boolean.valueOf((Boolean) flag);
            }
            return false;
        }
    }
}
