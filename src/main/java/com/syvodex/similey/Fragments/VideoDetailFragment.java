/*
 * Reads a post id from the "PREFS" preferences, fetches that post once from "Posts", then puts its
 * description in the text view and starts its video. The fetch answers after onCreateView returns,
 * so the view is returned empty and the callback fills it in.
 */
package com.syvodex.similey.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.syvodex.similey.Model.Post;
import com.syvodex.similey.R;

/**
 * Shows the post whose id VideoShowActivity stored under "postid" in the "PREFS" preferences:
 * its description, and its video playing.
 */
public class VideoDetailFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_detail, container, false);
        final TextView description = view.findViewById(R.id.description);
        final VideoView videoView = view.findViewById(R.id.video_view);
        // With no stored id, the key "none" is looked up instead.
        String postid = getContext().getSharedPreferences("PREFS", Context.MODE_PRIVATE).getString("postid", "none");
        // A single-value read: the callback runs once, so later changes to the post are not shown.
        FirebaseDatabase.getInstance().getReference("Posts").child(postid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // getValue maps the snapshot's keys onto Post's fields by name.
                Post post = snapshot.getValue(Post.class);
                description.setText(post.getDescription());
                videoView.setVideoURI(Uri.parse(post.getVideourl()));
                videoView.start();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        return view;
    }
}
