/*
 * Gson model of a category entry; all four fields are strings set only by Gson and read through
 * getters.
 */
package com.lorvaria.gamedogh5project.data;

// A game category; count is display text.
public class FeiLeiData {
    private String id;
    private String name;
    private String icon;
    private String count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getCount() {
        return count;
    }
}
