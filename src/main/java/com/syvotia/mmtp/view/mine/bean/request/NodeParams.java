/*
 * Request body with a single area code, kept as text so it is sent exactly as given.
 */
package com.syvotia.mmtp.view.mine.bean.request;

/**
 * Children of an area.
 */
public class NodeParams {
    private String areaCode;

    public NodeParams(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
