package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's reference: a query on a path, with no order or limit.
 */
public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path);
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(path + "/" + key);
    }
}
