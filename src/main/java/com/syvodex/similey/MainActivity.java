/*
 * Launcher activity that puts a SearchFragment into the window's content view.
 */
package com.syvodex.similey;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvodex.similey.Fragments.SearchFragment;

/**
 * Launcher activity: hosts the search screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after recreation, when the fragment manager restores the existing fragment;
        // replacing it would build a second, fresh one.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SearchFragment()).commit();
    }
}
