// Stand-in for the quinox protobuf bundle registry (the older cfg form): the plain host writes none.
package com.alipay.mobile.quinox.bundle.protobuf;

import com.alipay.mobile.quinox.bundle.IBundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ProtobufBundleOperator {
    private final File cfg;

    public ProtobufBundleOperator(File extractsDir, String hostVersion) {
        this.cfg = new File(extractsDir, "bundles.pb");
    }

    public void readBundlesFromCfg(List<String> names, Map<String, IBundle> bundles) throws IOException {
        throw new FileNotFoundException("no protobuf bundle cfg: " + cfg);
    }
}
