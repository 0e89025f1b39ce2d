package com.syvodex.similey.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvodex.similey.Model.Post;
import com.syvodex.similey.R;
import com.syvodex.similey.VideoShowActivity;

import java.util.List;

/**
 * The search screen's post grid: a cell per post showing its description; a tap opens the post.
 * A null item is the loading row shown while the next page loads.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<Post> mPosts;

    public RecyclerViewAdapter(Context mContext, List<Post> mPosts) {
        this.mContext = mContext;
        this.mPosts = mPosts;
    }

    /** A holder for a row of the given layout. The adapters' view types are their rows' layouts. */
    static RecyclerView.ViewHolder rowHolder(ViewGroup parent, int layout) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) { };
    }

    @Override
    public int getItemViewType(int position) {
        return mPosts.get(position) == null ? R.layout.row_loading : R.layout.row_post;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return rowHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Post post = mPosts.get(position);
        if (post == null)
            return;
        ((TextView) holder.itemView).setText(post.getDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoShowActivity.class);
                intent.putExtra("postid", post.getPostid());
                intent.putExtra("tag", post.getTagname());
                intent.putExtra("refer", "search");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }
}
