/*
 * LitePal model of one saved game; extending DataSupport gives it save and query methods, and
 * MycollectActivity reads all rows ordered by time.
 */
package com.lorvaria.gamedogh5project.data;

import org.litepal.crud.DataSupport;

// A played game kept in the local history (LitePal record).
public class StoreData extends DataSupport {
    private String aid;
    private String icon;
    private String name;
    /**
     * Has a setter but no getter; it serves as the sort column in MycollectActivity's query.
     */
    private long time;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
