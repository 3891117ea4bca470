package com.mirovex.v3.model.game;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A game of the game list: name, title, cover image and one line of text, and what the game
 * center opens it with (GameCenterCooperation, bundle 8): the game's address, its type and display
 * style, and its ad ids (game_ad_pid, kept as the server sends it).
 */
public class BbGameItem {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("cover")
    private String cover;
    @Expose
    @SerializedName("sub_text")
    private String sub_text;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("game_display_style")
    private String game_display_style;
    @Expose
    @SerializedName("game_ad_pid")
    private JsonObject game_ad_pid;

    public BbGameItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSub_text() {
        return sub_text;
    }

    public void setSub_text(String sub_text) {
        this.sub_text = sub_text;
    }
}
