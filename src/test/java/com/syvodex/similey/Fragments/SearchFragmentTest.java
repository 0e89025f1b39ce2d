/*
 * Robolectric tests that launch MainActivity, let the main looper run the posted database
 * callbacks, then read back what each list shows from its child views' texts. start builds a fresh
 * activity for every test, and the user fallback test calls it again under another uid.
 * scrollToBottom triggers paging; tests then wait two seconds of looper time for the next page to
 * replace the loading row. Expected texts and counts come from the sample data, signed in as u1.
 */
package com.syvodex.similey.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syvodex.similey.Chat.FileMainActivity;
import com.syvodex.similey.EditImageActivity;
import com.syvodex.similey.MainActivity;
import com.syvodex.similey.R;
import com.syvodex.similey.VideoShowActivity;
import com.syvodex.similey.crime.Main2Activity;
import com.syvodex.similey.interst.InterstActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search screen as MainActivity shows it, on the sample data in stubs/ (signed in as u1). */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    /**
     * Reassigned by start, including its second call in the fallback test.
     */
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Database listeners are posted to the main looper, so the screen has no data until the
        // looper runs them; Duration.ZERO runs only what is already due.
        idle(Duration.ZERO);
    }

    private static void idle(Duration duration) {
        // Advances the paused main looper's clock by the duration, running every task due by then,
        // delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The texts of a list's rows, null for the loading row. */
    private List<String> shown(int id) {
        RecyclerView list = activity.findViewById(id);
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so a row counts once it has been laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row that is not a TextView, as the loading row is, becomes null.
            texts.add(row instanceof TextView ? ((TextView) row).getText().toString() : null);
        }
        return texts;
    }

    private void scrollToBottom() {
        ScrollView scroll = activity.findViewById(R.id.n);
        // Scrolling to the top first makes the second call a real position change, so the scroll
        // callback fires even when the view already sits at the bottom.
        scroll.scrollTo(0, 0);
        // ScrollView clamps the offset to the largest it allows, so this lands on the bottom
        // whatever the content height.
        scroll.scrollTo(0, 100000);
        // Runs the work the scroll posts at once, such as adding the loading row; the next page
        // itself needs a later wait.
        idle(Duration.ZERO);
    }

    @Test
    public void startShowsInterestTagsAndNewestMatchingPosts() {
        assertEquals(Arrays.asList("sport", "music"), shown(R.id.recycler_tags));
        // The first page of the grid holds six posts, highest number first.
        assertEquals(Arrays.asList("Post 14 about sport", "Post 13 about music", "Post 12 about art",
                "Post 11 about sport", "Post 10 about music", "Post 9 about art"), shown(R.id.recyclerView2));
    }

    @Test
    public void userWithNoInterestsGetsTheFallbackInterest() {
        // setProperty returns the previous uid, which the finally block puts back so later tests
        // still sign in as u1.
        String uid = System.setProperty("firebase.uid", "u2");
        try {
            // Rebuilds the activity so the screen reads its data as u2.
            start();
        } finally {
            System.setProperty("firebase.uid", uid);
        }
        // u2 has no interests, so the screen uses the single interest "similey", and the grid
        // shows only the two posts found for it.
        assertEquals(Arrays.asList("similey"), shown(R.id.recycler_tags));
        assertEquals(Arrays.asList("Post 18 about similey", "Post 17 about similey"), shown(R.id.recyclerView2));
    }

    @Test
    public void typingListsMatchingUsersHighestFirstAndEmptyTextSendsNoQuery() {
        EditText searchBar = activity.findViewById(R.id.search_bar);
        // Upper-case input still lists the lower-case usernames.
        searchBar.setText("SAM");
        idle(Duration.ZERO);
        List<String> users = shown(R.id.recyclerView);
        // The first page holds ten users, highest-numbered first: sam36 down to sam27.
        assertEquals(10, users.size());
        assertEquals("sam36", users.get(0));
        assertEquals("sam27", users.get(9));
        // Typing hides the refresh_page view.
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_page).getVisibility());

        searchBar.setText("");
        idle(Duration.ZERO);
        // Empty text sends no query, so the rows from "SAM" stay as they were.
        assertEquals(users, shown(R.id.recyclerView));
    }

    @Test
    public void bottomOfScrollPagesUsersUntilAllAreShown() {
        EditText searchBar = activity.findViewById(R.id.search_bar);
        searchBar.setText("sam");
        idle(Duration.ZERO);
        scrollToBottom();
        // Scrolling down hides the search bar.
        assertEquals(View.GONE, searchBar.getVisibility());
        List<String> users = shown(R.id.recyclerView);
        assertEquals(11, users.size());
        // The ten users are followed by a null loading row, making 11.
        assertNull(users.get(10));
        idle(Duration.ofSeconds(2));
        // The loading row gives way to five more users: 10 + 5 = 15.
        assertEquals(15, shown(R.id.recyclerView).size());

        // 20, 25, 30, 35, then the last match: past 30 rows, the first 10 are dropped.
        for (int i = 0; i < 5; i++) {
            scrollToBottom();
            idle(Duration.ofSeconds(2));
        }
        users = shown(R.id.recyclerView);
        // sam36 to sam27 were dropped, leaving sam26 down to sam01: 26 rows.
        assertEquals(26, users.size());
        assertEquals("sam26", users.get(0));
        assertEquals("sam01", users.get(25));
        scrollToBottom();
        idle(Duration.ofSeconds(2));
        // Once every match is shown, another bottom reach adds nothing, not even a loading row.
        assertEquals(26, shown(R.id.recyclerView).size());

        ((ScrollView) activity.findViewById(R.id.n)).scrollTo(0, 0);
        // Back at the top, the bar shows again.
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        searchBar.setText("");
        scrollToBottom();
        // With the text cleared, the bottom pages the post grid instead: six posts plus its
        // loading row.
        assertEquals(7, shown(R.id.recyclerView2).size());
    }

    @Test
    public void bottomOfScrollPagesPostsUntilAllAreShown() {
        scrollToBottom();
        List<String> posts = shown(R.id.recyclerView2);
        assertEquals(7, posts.size());
        // The six posts are followed by the grid's loading row.
        assertNull(posts.get(6));
        idle(Duration.ofSeconds(2));
        posts = shown(R.id.recyclerView2);
        assertEquals(10, posts.size());
        // The loading row gives way to four more posts, ten in all, ending with Post 5.
        assertEquals("Post 5 about sport", posts.get(9));

        scrollToBottom();
        idle(Duration.ofSeconds(2));
        assertEquals(14, shown(R.id.recyclerView2).size());
        scrollToBottom();
        // Checked without waiting: with all 14 posts shown, no loading row is added.
        assertEquals(14, shown(R.id.recyclerView2).size());
        ((EditText) activity.findViewById(R.id.search_bar)).setText("sam");
        idle(Duration.ZERO);
        scrollToBottom();
        // The user list still pages after the posts ran out, so each list keeps its own paging
        // state.
        assertEquals(11, shown(R.id.recyclerView).size());
    }

    @Test
    public void pullToRefreshReloadsTheScreen() throws ReflectiveOperationException {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_layout);
        swipe.setRefreshing(true);
        // The gesture's spinner animation does not run here: call the listener the screen set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private, so it is read by reflection.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle(Duration.ZERO);
        // The screen ends the spinner once it has reloaded.
        assertFalse(swipe.isRefreshing());
        List<String> posts = shown(R.id.recyclerView2);
        // The reload shows the first six posts and the same tags once, not added to the rows
        // already there.
        assertEquals(6, posts.size());
        assertEquals("Post 14 about sport", posts.get(0));
        assertEquals(Arrays.asList("sport", "music"), shown(R.id.recycler_tags));
    }

    @Test
    public void shortcutsStartTheirScreens() {
        // Paired by index with screens. Both topics and tagger lead to InterstActivity.
        int[] shortcuts = {R.id.crime, R.id.message, R.id.topics, R.id.tagger, R.id.edit};
        Class<?>[] screens = {Main2Activity.class, FileMainActivity.class, InterstActivity.class,
                InterstActivity.class, EditImageActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            activity.findViewById(shortcuts[i]).performClick();
            // getNextStartedActivity removes the recorded intent, so each pass sees only its own
            // click's intent.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.shop).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The shop button opens a VIEW intent on a Google Play host, not an activity of the app.
        assertEquals("play.google.com", browse.getData().getHost());
    }

    @Test
    public void tappingAPostOpensIt() {
        RecyclerView grid = activity.findViewById(R.id.recyclerView2);
        // Child 1 is the second cell, Post 13 about music in the startup order, so the extras must
        // be p13 and music.
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p13", intent.getStringExtra("postid"));
        assertEquals("music", intent.getStringExtra("tag"));
        assertEquals("search", intent.getStringExtra("refer"));
    }
}
