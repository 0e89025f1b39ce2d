package com.syvodex.similey.Model;

/**
 * An interest record under "Mypersonal/&lt;uid&gt;": text is the interest's name.
 */
public class Notification {
    private String text;

    public String getText() {
        return text;
    }
}
