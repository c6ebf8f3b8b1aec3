/*
 * Mutable pair of a raw id and a version. The fields are package-private, so code in this package
 * can bypass the setters. The toString label reads MatchingResult.
 */
package com.obvalin.teatalk.model.sync;

/**
 * 与服务器同步过程中，存储需要比对的数据
 */
public class MatchContact
{
	long _rawId;
	long _version;


	public long getRawId() {
		return _rawId;
	}
	public void setRawId(long rawId) {
		_rawId = rawId;
	}
	public long getVersion() {
		return _version;
	}
	public void setVersion(long version) {
		_version = version;
	}
	@Override
	public String toString() {
		return "MatchingResult [_rawId=" + _rawId + ", _version=" + _version
				+ "]";
	}

}
