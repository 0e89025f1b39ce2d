/*
 * Shows one RecyclerView cell per tag record, each a TextView holding that record's description.
 * The adapter reads the list it was given directly, so its owner's changes show once a notify call
 * follows.
 */
package com.syvodex.similey.Adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvodex.similey.Model.Post;
import com.syvodex.similey.R;

import java.util.List;

/**
 * The search screen's tag strip: a cell per tag record showing its description.
 */
public class search_tag_adpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Post> mTags;

    public search_tag_adpter(Context mContext, List<Post> mTags) {
        this.mTags = mTags;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Always row_text, whatever viewType says. getItemViewType is not overridden, so every
        // cell shares this one layout.
        return RecyclerViewAdapter.rowHolder(parent, R.layout.row_text);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mTags.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return mTags.size();
    }
}
