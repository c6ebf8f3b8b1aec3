/*
 * Plain bean for the version query's answer. It holds the version name, its description text, the
 * upgrade type and a proto version. Each field has a getter and setter, with no checks.
 */
package com.syvotia.mmtp.version;

/**
 * Latest app version; upgradeType 1 forces the update, 0 leaves it optional.
 */
public class VersionInfo {
    private String version;
    private String versionDes;
    /**
     * Defaults to 0 until set, which by the class comment leaves the update optional.
     */
    private int upgradeType;
    private String protoVersion;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionDes() {
        return versionDes;
    }

    public void setVersionDes(String versionDes) {
        this.versionDes = versionDes;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getProtoVersion() {
        return protoVersion;
    }

    public void setProtoVersion(String protoVersion) {
        this.protoVersion = protoVersion;
    }
}
