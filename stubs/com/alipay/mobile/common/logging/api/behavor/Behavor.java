// Stand-in for the mPaaS behaviour-log record.
package com.alipay.mobile.common.logging.api.behavor;

import java.util.LinkedHashMap;
import java.util.Map;

public class Behavor {
    private String behaviourPro;
    private String seedID;
    private String userCaseID;
    private String param1;
    private final Map<String, String> extParams = new LinkedHashMap<>();

    public void setBehaviourPro(String behaviourPro) {
        this.behaviourPro = behaviourPro;
    }

    public void setSeedID(String seedID) {
        this.seedID = seedID;
    }

    public void setUserCaseID(String userCaseID) {
        this.userCaseID = userCaseID;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void addExtParam(String key, String value) {
        extParams.put(key, value);
    }

    @Override
    public String toString() {
        return behaviourPro + "|" + seedID + "|" + userCaseID + "|" + param1 + "|" + extParams;
    }
}
