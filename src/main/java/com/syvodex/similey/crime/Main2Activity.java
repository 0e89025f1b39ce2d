package com.syvodex.similey.crime;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shortcut target of the search screen. The crime reports screen lies outside this part of the program:
 * this is the plainest activity, showing only its label.
 */
public class Main2Activity extends AppCompatActivity {
}
