/*
 * Runs a search screen with three feeds from Firebase Realtime Database: a grid of posts whose tag
 * matches the signed-in user's interests, a horizontal strip of matching tags, and, once text is
 * typed, a list of users whose usernames start with it. Each source is read whole into a cache
 * list (postList3, tagCache1, searchList3), and pages are then copied out by the cursor fields p,
 * l and s into the lists the adapters display. populateData resets the cursors and loads first
 * pages; reaching the bottom of the scroll view calls loadMorePosts or loadMoreUsers, which show a
 * null row for two seconds and then append the next slice. The interests list filled by
 * checinterst feeds both post and tag filtering, while isLoading, mLastKey and the shown and match
 * counters decide whether another page loads.
 */
package com.syvodex.similey.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.syvodex.similey.Adapter.RecyclerViewAdapter;
import com.syvodex.similey.Adapter.UserAdapter2;
import com.syvodex.similey.Adapter.search_tag_adpter;
import com.syvodex.similey.Chat.FileMainActivity;
import com.syvodex.similey.EditImageActivity;
import com.syvodex.similey.Model.Notification;
import com.syvodex.similey.Model.Post;
import com.syvodex.similey.Model.User;
import com.syvodex.similey.R;
import com.syvodex.similey.TouchDetectableScrollView;
import com.syvodex.similey.crime.Main2Activity;
import com.syvodex.similey.interst.InterstActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchFragment extends Fragment {
    /**
     * s, p and l are read cursors into searchList3, postList3 and tagCache1; each advances by the
     * full page size even past the end of its cache, and populateData sets them back to 0.
     */
    int  k=0,s=1,l=0,p=0;
    /**
     * Number of entries in postList3; loadMorePosts and readMorePosts compare it with postsShown
     * to decide whether another page exists.
     */
    private long postMatchCount=0;
     ArrayList<String> rowsArrayList = new ArrayList<>();
    /**
     * Size of the latest username search result, compared with usersShown by loadMoreUsers and
     * readMoreUsers.
     */
    private int userMatchCount=1;
    private int itemPos=0;
    Boolean next=false;
    boolean state = true;
    /**
     * True only between the start of a load-more delay and its Runnable, so onBottomReached does
     * not start a second page meanwhile.
     */
    boolean isLoading = false;
    LinearLayoutManager linearLayoutManager;
    RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Static, so the counts outlive this fragment instance; readPosts and readUsers overwrite them
     * with the first page size.
     */
    private static int postsShown = 10;
    private static int usersShown = 10;
    /**
     * Shared by the user and post paths: whichever read callback writes it last decides whether
     * the next readMoreUsers or readMorePosts call proceeds, which only needs it to be non-null.
     */
    String mLastKey;
    private RecyclerView recyclerView;
    private RecyclerView tags,recyclerView2;
    private RecyclerView trends;
    Button shop,crime,message,topics,edit;
    private List<Post> postList,tagCache2,tagCache1;
    private List<Post> postList2;
    /**
     * Every post whose tag name matches an interest, highest key first; all post pages are copied
     * from here.
     */
    private List<Post> postList3;
    private List<Post> tagList,tagList2;
    private List<String> interests;
    private UserAdapter2 search_adpter;
    private search_tag_adpter InterestAdpter;
    private search_tag_adpter InterstAdapter2;
    EditText search_bar;
    ImageView refreshpage;
    TextView tagger;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * searchList is what the user list shows, searchList3 holds the full latest search result, and
     * searchList2 is the slice one readMoreUsers call adds.
     */
    private List<User> searchList,searchList2,searchList3;
    TouchDetectableScrollView mNestedScrollView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        tags = view.findViewById(R.id.recycler_tags);
        trends = view.findViewById(R.id.recycler_trends);
        recyclerView2 = view.findViewById(R.id.recyclerView2);
        tagger = view.findViewById(R.id.tagger);
        shop = view.findViewById(R.id.shop);
        crime = view.findViewById(R.id.crime);
        message = view.findViewById(R.id.message);
        topics = view.findViewById(R.id.topics);
        edit = view.findViewById(R.id.edit);
        shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is handed to whatever app handles ACTION_VIEW for it.
                Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse("https://play.google.com/store/apps/details?id=com.example.groceryapp") );
                startActivity( browse );
            }
        });
        crime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), Main2Activity.class));
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), FileMainActivity.class));
            }
        });
        topics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), InterstActivity.class));
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), EditImageActivity.class));
            }
        });
        tagger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), InterstActivity.class));
            }
        });
        // Users scroll vertically, tags sit in one horizontal row, and posts fill a two-column
        // grid.
        LinearLayoutManager LayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(LayoutManager);
        GridLayoutManager GridLayoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);
        tags.setLayoutManager(GridLayoutManager);
        GridLayoutManager GridLayoutManager2 = new GridLayoutManager(getContext(), 2);
        recyclerView2.setLayoutManager(GridLayoutManager2);
        tagList = new ArrayList<>();
        tagList2 = new ArrayList<>();
        tagCache1 = new ArrayList<>();
        tagCache2 = new ArrayList<>();
        postList = new ArrayList<>();
        postList2 = new ArrayList<>();
        postList3 = new ArrayList<>();
        // The adapters hold these exact list objects, so later code clears and refills tagList and
        // the other lists instead of replacing them.
        InterestAdpter = new search_tag_adpter(getContext(), tagList);
        tags.setAdapter(InterestAdpter);
        InterstAdapter2 = new search_tag_adpter(getContext(), tagList2);
        trends.setAdapter(InterstAdapter2);
        swipeRefreshLayout = view.findViewById(R.id.swipe_layout);
        search_bar = view.findViewById(R.id.search_bar);
        refreshpage=view.findViewById(R.id.refresh_page);
        searchList = new ArrayList<>();
        mNestedScrollView = view.findViewById(R.id.n);
        searchList2 = new ArrayList<>();
        searchList3 = new ArrayList<>();
        interests = new ArrayList<>();
        // The reads that populateData starts filter against interests as it stands when their own
        // data arrives.
        checinterst();
        populateData();
        // The read callbacks started by populateData call notifyDataSetChanged on the adapters
        // created here.
        initAdapter();
        initScrollListener();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the full cursor reset and reload.
                populateData();


            }
        });
        search_bar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke runs a new search; an emptied field runs none, so the user list
                // keeps its last results.
                refreshpage.setVisibility(View.GONE);

                // The text is lowercased before the range query in searchUsers, whose string
                // comparison is case-sensitive.
                if(!TextUtils.isEmpty(search_bar.getText()) )
                    searchUsers(s.toString().toLowerCase()); }
            @Override
            public void afterTextChanged(Editable s) { }
        });
        mNestedScrollView.setMyScrollChangeListener(new TouchDetectableScrollView.OnMyScrollChangeListener() {
            @Override
            public void onScrollUp() {
                // Brings back the search bar that onBottomReached hides while paging users.
                search_bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onBottomReached() {
                // A non-empty search field means the user list is the one being paged; otherwise
                // the posts grid is.
                if(!TextUtils.isEmpty(search_bar.getText().toString())) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    search_bar.setVisibility(View.GONE);
                if(!isLoading){
                    // Loads more only when the last fully visible row is the last user; with 10
                    // users shown that is position 9.
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition()==searchList.size()-1){

                        if(!TextUtils.isEmpty(search_bar.getText()))
                        loadMoreUsers();
                    }

                }
                }else { LinearLayoutManager layoutManager2 = (LinearLayoutManager) recyclerView2.getLayoutManager();

                    if(!isLoading){
                        // Same end check for the grid: with 6 posts shown, the last fully visible
                        // position must be 5.
                        if (layoutManager2 != null && layoutManager2.findLastCompletelyVisibleItemPosition()==postList.size()-1){
                            loadMorePosts();
                        }

                    }

                }
            }
        });


        return view;
    }

    private void loadMorePosts() {
        // Equal values mean every match is already on screen.
        if(postMatchCount != postsShown) {
            // A null entry is appended at the end and announced to the adapter as the row shown
            // while loading.
            postList.add(null);
            recyclerViewAdapter.notifyItemInserted(postList.size() - 1);
            isLoading = true;
            // A Handler built without a Looper uses the current thread's, here the main thread, so
            // the Runnable runs on the UI thread after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    postList.remove(postList.size() - 1);
                    // After removal the size equals the index the null held: 7 entries with null
                    // at 6 become 6, so item 6 is reported removed.
                    recyclerViewAdapter.notifyItemRemoved(postList.size());
                    readMorePosts();
                    // Cleared as soon as the read is requested, before its data arrives.
                    isLoading = false;
                }
            }, 2000);
        }

    }

    private void searchUsers(String s) {
        Query search_data = FirebaseDatabase.getInstance().getReference("Users").orderByChild("username")
                .startAt(s).limitToFirst(100).endAt(s + "\uf8ff");
        search_data.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                searchList3.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    User user = snapshot.getValue(User.class);
                    searchList3.add(user);
                }
                // Results come in ascending username order, so reversing lists them descending.
                Collections.reverse(searchList3);
                // Paging stops once usersShown reaches userMatchCount.
                userMatchCount=searchList3.size();
               // populateData resets s to 0, so the first 10 new matches are shown; it also
               // reloads posts and tags.
               populateData();
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        });

    }
    private void populateData() {
        // Restarts user, post and tag paging from the first match.
        s=0;
        p=0;
        l=0;
        for (int i = 0; i < 10; i++) {
            rowsArrayList.add("Item " + i);
        }
        Intrest();
        readUsers();
        readPosts();
        // The reads above are asynchronous, so the spinner stops before their data is shown.
        swipeRefreshLayout.setRefreshing(false);
    }
    private void initAdapter() {
        search_adpter = new UserAdapter2(getContext(), searchList, true);
        recyclerView.setAdapter(search_adpter);
        recyclerViewAdapter = new RecyclerViewAdapter(getContext(), postList);
        recyclerView2.setAdapter(recyclerViewAdapter);
    }
    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
    }
    /**
     * Filters all posts down to those whose tag name is in interests (into postList3). The first
     * page is then shown from postList3 starting at p.
     */
    private void readPosts() {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Posts");
        postMatchCount = 0;
        postList3.clear();
        // keepSynced(true) keeps the local copy of Posts current so later reads can be answered
        // from it.
        reference.keepSynced(true);
        reference.orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Post post = snapshot.getValue(Post.class);
                    // A post is added once for each equal interest, so a repeated interest name
                    // adds the same post twice.
                    for(String s:interests){
                        if(post.getTagname().equals(s))
                            postList3.add(post);
                    }
                    // Reassigned after each child; once the loop ends it equals postList3's size.
                    postMatchCount = postList3.size();

                }
                // orderByKey yields ascending keys, so reversing puts the highest key first.
                Collections.reverse(postList3);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        reference.limitToLast(6);
        // This listener does not read its snapshot; the page is taken from postList3 starting at
        // p.
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                postList.clear();
                // First page takes up to 6 posts. Example: with 15 matches and p at 0, 6 are shown
                // and postsShown becomes 6.
                for (int i = 0; i < 6; i++) {
                    if(p<postList3.size())
                    postList.add(postList3.get(p));
                    p++;
                }
                postsShown = postList.size();
                // mLastKey is set only for pages of two or more posts; a one-post page leaves it
                // as it was.
                if (postList.size() > 1)
                    mLastKey = postList.get(postList.size() - 1).getPostid();
                recyclerViewAdapter.notifyDataSetChanged();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }
    private void readUsers() {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users");
        reference.keepSynced(true);
        // The snapshot is not read; the page comes from searchList3 at s. Before any search
        // searchList3 is empty, so the list is cleared and usersShown becomes 0.
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                searchList.clear();
                // First user page takes up to 10 matches from searchList3 starting at s. usersShown
                // records how many are shown.
                for (int i = 0; i < 10; i++) {
                    if(s<searchList3.size())
                    searchList.add(searchList3.get(s));
                    s++;
                }
                usersShown=searchList.size();
                 if (searchList.size() > 1)
                    mLastKey = searchList.get(searchList.size() - 1).getId();
                search_adpter.notifyDataSetChanged();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }
private void readMoreUsers() {
    // Runs only when an earlier page left a key and not every match is shown yet.
    if (mLastKey != null && !(userMatchCount==usersShown)) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Posts");
        reference.keepSynced(true);
        // The Posts snapshot is not read; the slice comes from searchList3 at s.
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                searchList2.clear();
                // Further pages add up to 5 users. Example: 23 matches give usersShown 10, 15, 20,
                // then 23, which equals userMatchCount and ends paging.
                for (int i = 0; i < 5; i++) {
                    if(s<searchList3.size())
                    searchList2.add(searchList3.get(s));
                    s++;
                }
                    // An empty slice clears mLastKey, which stops readMoreUsers from running
                    // again.
                    if (searchList2.size() < 1)
                        mLastKey = null;
                    else
                        mLastKey = searchList2.get(searchList2.size() - 1).getId();
                usersShown=usersShown+searchList2.size();
                // Bounds the list: at 32 rows the first 10 are dropped, leaving 22 before up to 5
                // are appended. usersShown is not reduced, so it still counts every user paged in.
                if(searchList.size()>30) {
                    for (int i = 0; i < 10; i++) {
                        searchList.remove(0);
                    }
                }
                searchList.addAll(searchList2);
                search_adpter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }
}
   /**
    * Same placeholder and delay scheme as loadMorePosts, but for the user list. It stops once
    * usersShown equals userMatchCount.
    */
   private void loadMoreUsers() {
       if(!(userMatchCount==usersShown)) {
           searchList.add(null);

           search_adpter.notifyItemInserted(searchList.size() - 1);
           isLoading = true;
           new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   // Same index reasoning as loadMorePosts: the size after removal is the position
                   // the null held.
                   searchList.remove(searchList.size() - 1);
                   search_adpter.notifyItemRemoved(searchList.size());
                   readMoreUsers();
                   isLoading = false;
               }
           }, 2000);
       }
   }
    /**
     * Fills interests with the signed-in user's interest names. It needs a signed-in user:
     * getCurrentUser() returns null otherwise, and the call chain would throw.
     */
    private void checinterst() {
        interests = new ArrayList<>();
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Mypersonal")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        // A persistent listener, so the list is rebuilt whenever the user's interests change.
        reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                interests.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Each child is read as a Notification, and its text becomes one interest
                    // name.
                    Notification interest = snapshot.getValue(Notification.class);
                    interests.add(interest.getText());
                }
                // A user with no saved entries gets a single default interest, so post and tag
                // filters still have a name to match.
                if(interests.size()<1)
                    interests.add("similey");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }
    private void Intrest() {
        // Emptied before the new data arrives; l was already reset by populateData.
        tagCache1.clear();
        FirebaseDatabase.getInstance().getReference("tags").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot snapshot2 : snapshot.getChildren()) {
                    Post post = snapshot2.getValue(Post.class);
                    for (String s : interests) {
                        // Tags match on their description rather than a tag name.
                        if (post.getDescription().equals(s)) {
                                tagCache1.add(post);
                        }
                    }

                }
                Collections.reverse(tagCache1);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
            // The snapshot is not read; up to 6 tags are copied from tagCache1 starting at l into
            // tagList for the horizontal strip.
            FirebaseDatabase.getInstance().getReference("tags").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    tagList.clear();
                    for (int i = 0; i < 6; i++) {
                        if(l<tagCache1.size())
                            tagList.add(tagCache1.get(l));
                        l++;
                }
                    InterestAdpter.notifyDataSetChanged();

            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) { }
        });
    }
private void readMorePosts() {


    // Runs only when an earlier page left a key and postsShown has not reached postMatchCount.
    if (mLastKey != null && !(postMatchCount==postsShown)) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Posts");
        reference.orderByKey().endAt(mLastKey).limitToLast(5);
        // The snapshot is not read; the slice comes from postList3 at p.
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                postList2.clear();
                // Further post pages add up to 4. Example: 15 matches give postsShown 6,
                // 10, 14, then 15, which equals postMatchCount and ends paging.
                for (int i = 0; i < 4; i++) {

                    if(p<postList3.size())
                        postList2.add(postList3.get(p));
                    p++;
                }
                // An empty slice clears mLastKey, which ends post paging in the same way as for
                // users.
                if (postList2.size() < 1)
                    mLastKey = null;
                else
                    mLastKey = postList2.get(postList2.size() - 1).getPostid();

                postsShown =  postsShown +postList2.size();
                // Same trim as for users: above 30 rows the first 10 go, while postsShown keeps
                // counting every post paged in.
                if(postList.size()>30) {
                    for (int i = 0; i < 10; i++) {
                        postList.remove(0);
                    }
                }
                postList.addAll(postList2);
                recyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
            }
}


}
