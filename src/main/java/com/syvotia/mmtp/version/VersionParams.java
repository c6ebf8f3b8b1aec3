package com.syvotia.mmtp.version;

/**
 * Request body of the version query; it carries no fields.
 */
public class VersionParams {
}
