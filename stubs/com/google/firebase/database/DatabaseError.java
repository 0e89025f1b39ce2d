package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's error. The in-memory stand-in never cancels a read,
 * so it is never made.
 */
public class DatabaseError {
}
