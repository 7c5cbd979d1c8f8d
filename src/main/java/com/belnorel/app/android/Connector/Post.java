/*
 * Holds one post parsed from a JSON object; typeView defaults to 1 and is set to other values for
 * placeholder rows.
 */
package com.belnorel.app.android.Connector;

import org.json.JSONObject;

public class Post {
    public String pid;
    public String pic;
    public String artist;
    public String views;
    public String likes;
    public String song;
    public int typeView = 1;

    public Post() {

    }

    public Post(JSONObject jp) {
        // Keys are read in order, and the first missing required key stops parsing: with no
        // "artist", both artist and song stay null.
        try {
            pic = jp.getString("pic");
            pid = jp.getString("pid");
            artist = jp.getString("artist");
            song = jp.getString("song");
            if (jp.has("views")) views = jp.getString("views");
            if (jp.has("likes")) likes = jp.getString("likes");
        } catch (Exception e) {

        }

    }

    public int getTypeView() {
        return typeView;
    }

    public Post setTypeView(int typeView) {
        this.typeView = typeView;
        return this;
    }
}
