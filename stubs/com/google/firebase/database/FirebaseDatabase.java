package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Stand-in for Firebase Realtime Database: an in-memory tree read from a JSON file in Firebase's
 * export shape, named by the system property firebase.database (default stubs/firebase-data.json).
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final JsonElement root;

    private FirebaseDatabase(JsonElement root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            try (Reader reader = new FileReader(System.getProperty("firebase.database", "stubs/firebase-data.json"))) {
                instance = new FirebaseDatabase(JsonParser.parseReader(reader));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the database file", e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
