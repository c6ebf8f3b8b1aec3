// Stand-in for the mPaaS dynamic-release RPC model: one released resource, its file (URL or inline
// base64 content and MD5), an optional diff against the installed one, and the networks it may load on.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicResourceItem {
    public String resId;
    public String resVersion;
    public String resType;
    public int resStatus;
    public String issueDesc;
    public String fileUrl;
    public String fileMD5;
    public String fileContent;
    public String diffUrl;
    public String diffMD5;
    public String diffContent;
    public long diffFileSize;
    public List<String> networkTypes;

    public Map<String, String> getLogParams() {
        Map<String, String> params = new HashMap<>();
        params.put("resType", resType);
        params.put("issueDesc", issueDesc);
        return params;
    }

    @Override
    public String toString() {
        return "DynamicResourceItem{" + resId + "@" + resVersion + ", status=" + resStatus + ", url=" + fileUrl + "}";
    }
}
