package com.syvodex.similey;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shortcut target of the search screen. The image editor screen lies outside this part of the program:
 * this is the plainest activity, showing only its label.
 */
public class EditImageActivity extends AppCompatActivity {
}
