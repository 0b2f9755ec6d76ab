package com.landalia.data;

/**
 * A named alarm zone of a device: sensor group and item (the zone number shown is
 * (group - 1) * 8 + item + 1), with the name the user gave it.
 */
public class DefenceArea {

    public String deviceId;
    /**
     * Group starts at 1 in the zone formula: group 2, item 3 shows as zone (2 - 1) * 8 + 3 + 1 =
     * 12.
     */
    public int group;
    public int item;
    public String name;

    public int getGroup() { return group; }

    public void setGroup(int group) { this.group = group; }

    public int getItem() { return item; }

    public void setItem(int item) { this.item = item; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
