/*
 * Holder for one area's code, name and level, plus a selection flag.
 */
package com.syvotia.mmtp.view.mine.bean.response;

/**
 * An area; level 1 province, 2 city, 3 district. selected is screen state only.
 */
public class AreaInfo {
    /**
     * The area code, the same kind of value NodeParams carries when the children of an area are
     * requested.
     */
    private String areaCode;
    private String areaName;
    private int areaLevel;
    /**
     * Starts false on every new row; only setSelected changes it.
     */
    private boolean selected;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getAreaLevel() {
        return areaLevel;
    }

    public void setAreaLevel(int areaLevel) {
        this.areaLevel = areaLevel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
