/*
 * A mutable holder for a client user's login and session data: user id, password, token, language,
 * description, client type and version, an oem value, credential and server-key bytes, setting
 * version, group size limit, device id, position info and push token. Each field has a getter and
 * setter that store or return the value as given, with no checks or conversion. Numeric fields
 * start at 0 and object fields at null until a setter runs.
 */
package com.dalnetix.cinclient.entity;

public class CinUser {
    /**
     * Stays 0 until setUserId is called, so a 0 here means the id was never set.
     */
    private long _userId;
    private String _password;
    private String _token;
    /**
     * Plain ints with no range checking; any value passed to the setter is kept as is.
     */
    private int _language;
    private String _description;
    private int _clientType;
    private String _clientVersion;
    private long _oem;
    /**
     * Both byte-array fields store and return the caller's array reference itself. A caller that
     * later changes the array's contents also changes what this object holds.
     */
    private byte[] _credential;
    private byte[] _serverKey;
    /**
     * Stored as given; nothing here compares or increments it.
     */
    private long _settingVersion;
    /**
     * Stored as a long, so any size passed in is kept without truncation.
     */
    private long _groupMaxSize;
    private String _deviceId;

    private String _positionInfo;
    private String _pushToken;

    public long getUserId() {
        return this._userId;
    }

    public void setUserId(long id) {
        this._userId = id;
    }

    public String getPassword() {
        return this._password;
    }

    public void setPassword(String pwd) {
        this._password = pwd;
    }

    public String getToken() {
        return this._token;
    }

    public void setToken(String token) {
        this._token = token;
    }

    public int getLanguage() {
        return this._language;
    }

    public void setLanguage(int language) {
        this._language = language;
    }

    public String getDescription() {
        return this._description;
    }

    public void setDescription(String desc) {
        this._description = desc;
    }

    public int getClientType() {
        return this._clientType;
    }

    public void setClientType(int clientType) {
        this._clientType = clientType;
    }

    public String getClientVersion() {
        return this._clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this._clientVersion = clientVersion;
    }

    public long getOem() {
        return this._oem;
    }

    public void setOem(long oem) {
        this._oem = oem;
    }

    public byte[] getCredential() {
        return _credential;
    }

    public void setCredential(byte[] _credential) {
        this._credential = _credential;
    }

    public byte[] getServerKey() {
        return _serverKey;
    }

    public void setServerKey(byte[] _serverKey) {
        this._serverKey = _serverKey;
    }

    public long getSettingVersion() {
        return _settingVersion;
    }

    public void setSettingVersion(long settingVersion) {
        _settingVersion = settingVersion;
    }

    public long getGroupMaxSize() {
        return _groupMaxSize;
    }

    public void setGroupMaxSize(long _groupMaxSize) {
        this._groupMaxSize = _groupMaxSize;
    }

    public String getDeviceId() {
        return _deviceId;
    }

    public void setDeviceId(String _deviceId) {
        this._deviceId = _deviceId;
    }

    public String getPositionInfo() {
        return _positionInfo;
    }

    public void setPositionInfo(String _positionInfo) {
        this._positionInfo = _positionInfo;
    }

    public String getPushToken() {
        return _pushToken;
    }

    public void setPushToken(String _pushToken) {
        this._pushToken = _pushToken;
    }

}
