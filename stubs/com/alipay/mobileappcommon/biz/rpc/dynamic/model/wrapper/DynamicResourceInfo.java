// Stand-in for the mPaaS dynamic-release RPC model: one release of a kind, with its items.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.util.List;

public class DynamicResourceInfo {
    public boolean success;
    public DynamicResourceBizType bizType;
    public String version;
    public boolean rollback;
    public List<DynamicResourceItem> item;

    @Override
    public String toString() {
        return "DynamicResourceInfo{" + bizType + "@" + version + ", success=" + success + ", rollback=" + rollback + ", item=" + item + "}";
    }
}
