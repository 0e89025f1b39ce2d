package com.syvodex.similey.interst;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shortcut target of the search screen. The interest picker screen lies outside this part of the program:
 * this is the plainest activity, showing only its label.
 */
public class InterstActivity extends AppCompatActivity {
}
