package com.syvodex.similey.Model;

/**
 * A post under "Posts", or a tag record under "tags" (its description is the tag's name).
 * Field names are the database's keys.
 */
public class Post {
    private String postid;
    private String tagname;
    private String description;
    private String videourl;

    public String getPostid() {
        return postid;
    }

    public String getTagname() {
        return tagname;
    }

    public String getDescription() {
        return description;
    }

    public String getVideourl() {
        return videourl;
    }
}
