/*
 * Shows one video post. The activity takes the post id, tag and refer values from its launching
 * intent, copies them into the private "PREFS" preferences and places a VideoDetailFragment in the
 * fragment container. Choosing the video item in the bottom navigation writes the same three
 * values again and swaps in a fresh VideoDetailFragment.
 */
package com.syvodex.similey;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syvodex.similey.Fragments.VideoDetailFragment;

public class VideoShowActivity extends AppCompatActivity {

    BottomNavigationView bottom_navigation;
    private TextToSpeech tts;

    String postid,tagname,refer;
    /**
     * Kept across navigation clicks, and stays null until the video item is first chosen.
     */
    Fragment selectedfragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_show);

        bottom_navigation = findViewById(R.id.bottom_navigation);
        bottom_navigation.setOnNavigationItemSelectedListener(navigationItemSelectedListener);

        // Each extra is turned into a string with toString, so the launching intent is expected to
        // carry all three keys.
        postid = getIntent().getExtras().get("postid").toString();
        tagname = getIntent().getExtras().get("tag").toString();
        refer = getIntent().getExtras().get("refer").toString();

        Bundle intent = getIntent().getExtras();
        if(intent != null){
            SharedPreferences.Editor editor = getSharedPreferences("PREFS",MODE_PRIVATE).edit();
            editor.putString("postid",postid);
            editor.putString("tag",tagname);
            editor.putString("refer",refer);
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so later reads in this process see the new values.
            editor.apply();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new VideoDetailFragment()).commit();
        }else{
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    new VideoDetailFragment()).commit();
        }
    }
    private BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                    // Only the video item sets a fragment. Any other id leaves selectedfragment as
                    // it was, so a fragment chosen earlier is shown again.
                    switch (menuItem.getItemId()){
                        case R.id.nav_video:
                            SharedPreferences.Editor editor = getSharedPreferences("PREFS",MODE_PRIVATE).edit();
                            editor.putString("postid",postid);
                            editor.putString("tag",tagname);
                            editor.putString("refer",refer);
                            editor.apply();
                            selectedfragment = new VideoDetailFragment();
                            break;


                    }

                    if(selectedfragment != null){
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                                selectedfragment).commit();
                    }
                    // Returning true marks the tapped item as selected, whatever its id.
                    return true;
                }
            };

}
