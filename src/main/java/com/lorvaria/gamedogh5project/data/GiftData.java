/*
 * Gson model of a gift pack entry, with string fields and two ints filled from the same-named JSON
 * keys and exposed read-only.
 */
package com.lorvaria.gamedogh5project.data;

// A gift pack: aid is the gift's id, did the game's id; status 0 = codes left to claim.
public class GiftData {
    private String aid;
    private String did;
    private String dname;
    private String icon;
    private String title;
    private String shorttitle;
    private String reward;
    private String proportion;
    /**
     * A missing status key leaves the int at 0, which reads as codes left to claim.
     */
    private int status;
    /**
     * Likewise 0 when the key is absent.
     */
    private int ksum;

    public String getAid() {
        return aid;
    }

    public String getDid() {
        return did;
    }

    public String getDname() {
        return dname;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getShorttitle() {
        return shorttitle;
    }

    public String getReward() {
        return reward;
    }

    public String getProportion() {
        return proportion;
    }

    public int getStatus() {
        return status;
    }

    public int getKsum() {
        return ksum;
    }
}
