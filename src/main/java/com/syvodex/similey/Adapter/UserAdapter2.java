package com.syvodex.similey.Adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvodex.similey.Model.User;
import com.syvodex.similey.R;

import java.util.List;

/**
 * The search screen's user list: a row per user showing the username. A null item is the loading
 * row shown while the next page loads.
 */
public class UserAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<User> mUsers;

    public UserAdapter2(Context mContext, List<User> mUsers, boolean isFragment) {
        this.mUsers = mUsers;
    }

    @Override
    public int getItemViewType(int position) {
        return mUsers.get(position) == null ? R.layout.row_loading : R.layout.row_text;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RecyclerViewAdapter.rowHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        User user = mUsers.get(position);
        if (user != null)
            ((TextView) holder.itemView).setText(user.getUsername());
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }
}
