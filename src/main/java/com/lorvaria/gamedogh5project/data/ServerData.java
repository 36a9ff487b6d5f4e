/*
 * Gson model of one server-opening entry: game id and name, icon, server name, open time and play
 * URL, all read-only strings.
 */
package com.lorvaria.gamedogh5project.data;

// A game server's opening: dateline is "yyyy-MM-dd HH:mm".
public class ServerData {
    private String did;
    private String dname;
    private String icon;
    private String sname;
    /**
     * Stored as text; comparing times means parsing it with that pattern first.
     */
    private String dateline;
    private String playurl;

    public String getDid() {
        return did;
    }

    public String getDname() {
        return dname;
    }

    public String getIcon() {
        return icon;
    }

    public String getSname() {
        return sname;
    }

    public String getDateline() {
        return dateline;
    }

    public String getPlayurl() {
        return playurl;
    }
}
