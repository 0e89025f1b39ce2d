package com.syvodex.similey.Chat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shortcut target of the search screen. The chat screen lies outside this part of the program:
 * this is the plainest activity, showing only its label.
 */
public class FileMainActivity extends AppCompatActivity {
}
