/*
 * Marker interface with no members for local data sources.
 */
package com.syvotia.mmtp.common.data;

public interface LocalDataSource {
}
