package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication (sign-in is not rebuilt here). The signed-in user's uid
 * is the system property firebase.uid, read at each call; unset, no user is signed in.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty("firebase.uid");
        return uid == null ? null : new FirebaseUser(uid);
    }
}
