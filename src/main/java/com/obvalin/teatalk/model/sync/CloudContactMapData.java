/*
 * Plain holder that pairs a numeric system contact id with a string cloud id, read and written
 * only through its getters and setters.
 */
package com.obvalin.teatalk.model.sync;

/**
 * 用户云联系人ID与本地联系人ID的映射表
 */
public class CloudContactMapData
{
    private long sysContactId;

    private String cloudCotactId;

    public long getSysContactId()
    {
        return sysContactId;
    }

    public void setSysContactId(long sysContactId)
    {
        this.sysContactId = sysContactId;
    }

    public String getCloudCotactId()
    {
        return cloudCotactId;
    }

    public void setCloudCotactId(String cloudCotactId)
    {
        this.cloudCotactId = cloudCotactId;
    }
}
