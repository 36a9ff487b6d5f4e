/*
 * Plain Gson model for game and news entries: each field is a string filled from the JSON key of
 * the same name and read only through getters.
 */
package com.lorvaria.gamedogh5project.data;

// A game (banner, list, search, category) or a news item as the server sends it.
public class BannerData {
    /**
     * No setters exist; Gson writes the private fields directly by reflection.
     */
    private String aid;
    private String title;
    private String icon;
    private String litpic;
    private String description;
    private String label;
    private String playurl;
    private String shorttitle;
    /**
     * Kept as text, so any date formatting is left to where it is shown.
     */
    private String pubdate;
    private String arcurl;

    public String getAid() {
        return aid;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getLitpic() {
        return litpic;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getShorttitle() {
        return shorttitle;
    }

    public String getPubdate() {
        return pubdate;
    }

    public String getArcurl() {
        return arcurl;
    }
}
