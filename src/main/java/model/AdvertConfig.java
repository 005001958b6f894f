/*
 * Holds one server-list entry whose flag file name is turned into a drawable id on demand. setData
 * fills the three values, and withType sets the type and returns this for chaining.
 */
package model;

import android.content.Context;

import core.AppContextHolder;

/**
 * One entry of the server list: id, country name and flag image file. Type 1 is the "Auto" entry
 * on top of the list.
 */
public class AdvertConfig {
    private int id;
    private String name;
    private String flag;
    private int type;

    public void setData(int id, String name, String flag) {
        this.id = id;
        this.name = name;
        this.flag = flag;
    }

    public AdvertConfig withType(int type) {
        this.type = type;
        return this;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isTopEntry() {
        return type == 1;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The drawable named after the flag file ("usa.jpg" is R.drawable.usa), 0 when there is none.
     */
    public int getFlagRes() {
        if (flag == null) return 0;
        Context c = AppContextHolder.context;
        // Strips only a final dot and word characters, so a name without an extension is used as
        // is; AppContextHolder.context must already be set, and getIdentifier gives 0 when nothing
        // matches.
        return c.getResources().getIdentifier(flag.replaceFirst("\\.\\w+$", ""), "drawable", c.getPackageName());
    }
}
