package com.mirovex.v3.model.game;

import com.google.gson.annotations.SerializedName;

/**
 * One game of the game center list, as the game list JSON gives it (parsed with Gson): its name,
 * title, cover, the money it shows and its link.
 */
public class CMBbGameItem {

    @SerializedName("name")
    private String name;
    @SerializedName("title")
    private String title;
    @SerializedName("adname")
    private String adname;
    @SerializedName("showmoney")
    private String showmoney;
    @SerializedName("imgurl")
    private String imgurl;
    @SerializedName("adlink")
    private String adlink;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getAdname() {
        return adname;
    }

    public String getShowmoney() {
        return showmoney;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getAdlink() {
        return adlink;
    }
}
