package com.google.firebase.database;

import androidx.annotation.NonNull;

/**
 * Stand-in for Firebase Realtime Database's listener: told the data at a query.
 */
public interface ValueEventListener {
    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
