package com.syvodex.similey.Model;

/**
 * A user under "Users". Field names are the database's keys.
 */
public class User {
    private String id;
    private String username;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
