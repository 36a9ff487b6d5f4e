/*
 * Gson model of one game's detail; being Serializable lets the parsed copy travel in fragment
 * arguments, as DetailFragment.newInstance does.
 */
package com.lorvaria.gamedogh5project.data;

import java.io.Serializable;

// A game's detail header and intro; imgs are the screenshot URLs.
public class DetailData implements Serializable {
    private String title;
    private String icon;
    private String description;
    private String content;
    private String label;
    private String type;
    /**
     * Null when the JSON lacks the key; DetailFragment substitutes an empty array.
     */
    private String[] imgs;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String[] getImgs() {
        return imgs;
    }
}
