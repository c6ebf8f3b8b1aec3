// Stand-in for the quinox bundle registry: the installed bundles are listed in <plugins>/bundles.cfg as
// "name=location" lines for the host version; the plain host installs none, so the file is usually absent.
package com.alipay.mobile.quinox.bundle.bytedata;

import com.alipay.mobile.quinox.bundle.IBundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ByteDataBundleOperator {
    private final File cfg;

    public ByteDataBundleOperator(File extractsDir, String hostVersion) {
        this.cfg = new File(extractsDir, "bundles.cfg");
    }

    public void readBundlesFromCfg(List<String> names, Map<String, IBundle> bundles) throws IOException {
        Properties props = new Properties();
        InputStream in = new FileInputStream(cfg);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        for (final String name : props.stringPropertyNames()) {
            final String location = props.getProperty(name);
            names.add(name);
            bundles.put(name, new IBundle() {
                @Override
                public String getName() {
                    return name;
                }

                @Override
                public String getLocation() {
                    return location;
                }
            });
        }
    }
}
