// Stand-in for mPaaS Nebula's H5ExtConfigProvider: container switches by key.
package com.mpaas.nebula.adapter.api;

public interface H5ExtConfigProvider {
    String getConfig(String key);
}
