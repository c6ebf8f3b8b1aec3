/*
 * Empty interface declaring no methods; implementers gain only the type.
 */
package com.syvotia.mmtp.common.data;

public interface NetDataSource {
}
