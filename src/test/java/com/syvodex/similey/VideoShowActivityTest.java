/*
 * A Robolectric test that starts VideoShowActivity with the extras the search grid sends: postid,
 * tag and refer. It checks that those extras are stored in the "PREFS" preferences and that
 * VideoDetailFragment shows post p05. It then checks that choosing the video tab again builds a
 * new fragment that shows the same post.
 */
package com.syvodex.similey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syvodex.similey.Fragments.VideoDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** The post screen, started as the search screen's grid starts it, on the sample data in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class VideoShowActivityTest {

    @Test
    public void showsThePostAndTheVideoTabShowsItAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoShowActivity.class)
                .putExtra("postid", "p05").putExtra("tag", "sport").putExtra("refer", "search");
        VideoShowActivity activity = Robolectric.buildActivity(VideoShowActivity.class, intent).setup().get();
        // Runs the posted database read, so the description and video are set before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = activity.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        assertStored(prefs);
        assertShowsPost5(activity);

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The preferences are wiped before the tab is reselected. The second assertStored
        // therefore shows that selecting the tab writes them again. Without that, the fragment
        // would look up "none".
        prefs.edit().clear().commit();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_video);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment again = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Selecting the tab replaces the fragment with a new instance instead of keeping the one
        // shown.
        assertNotSame(shown, again);
        assertEquals(VideoDetailFragment.class, again.getClass());
        assertStored(prefs);
        assertShowsPost5(activity);
    }

    private static void assertStored(SharedPreferences prefs) {
        assertEquals("p05", prefs.getString("postid", null));
        assertEquals("sport", prefs.getString("tag", null));
        assertEquals("search", prefs.getString("refer", null));
    }

    private static void assertShowsPost5(VideoShowActivity activity) {
        assertEquals("Post 5 about sport", ((TextView) activity.findViewById(R.id.description)).getText().toString());
        VideoView video = activity.findViewById(R.id.video_view);
        // The shadow records the URI set on the view, which is post p05's videourl in the sample
        // data.
        assertEquals("https://example.com/videos/p05.mp4", shadowOf(video).getVideoURIString());
        // START is recorded once start() has been called on the view.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
