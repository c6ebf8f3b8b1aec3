/*
 * Request parameters that pair a user id and user name with four location strings: province, city,
 * district and area code. The constructor sets all six values at once, and the setters can replace
 * any of them afterward.
 */
package com.syvotia.mmtp.view.mine.bean.request;

public class ManagerAuthParams {
    private String usapId;
    private String username;

    private String cprovince;

    private String ccity;

    private String cdistrict;

    private String careacode;

    /**
     * Arguments are stored as given, with no null or format check, so any of the six fields may be
     * null.
     */
    public ManagerAuthParams(String usapId, String username,
                             String cprovince, String ccity, String cdistrict, String careacode) {
        this.usapId = usapId;
        this.username = username;
        this.cprovince = cprovince;
        this.ccity = ccity;
        this.cdistrict = cdistrict;
        this.careacode = careacode;
    }

    public String getCareacode() {
        return careacode;
    }

    public void setCareacode(String careacode) {
        this.careacode = careacode;
    }

    public String getCcity() {
        return ccity;
    }

    public void setCcity(String ccity) {
        this.ccity = ccity;
    }

    public String getCdistrict() {
        return cdistrict;
    }

    public void setCdistrict(String cdistrict) {
        this.cdistrict = cdistrict;
    }

    public String getCprovince() {
        return cprovince;
    }

    public void setCprovince(String cprovince) {
        this.cprovince = cprovince;
    }

    public String getUsapId() {
        return usapId;
    }

    public void setUsapId(String usapId) {
        this.usapId = usapId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
