/*
 * Immutable triple built from a content Uri and handed to SQLite calls as table, selection and
 * selection arguments. Invalid path shapes are rejected in the constructors, so a built instance
 * always names exactly one table.
 */
package com.obvalin.teatalk.utils;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Table, where clause and arguments from a provider Uri: "/table" keeps the given where/args,
 * "/table/id" selects the row by _id.
 */
public class SqlArguments {
    public final String table;
    public final String where;
    public final String[] args;

    public SqlArguments(Uri url, String where, String[] args) {
        if (url.getPathSegments().size() == 1) {
            this.table = url.getPathSegments().get(0);
            this.where = where;
            this.args = args;
        } else if (url.getPathSegments().size() == 2) {
            // An id Uri builds its own where clause, so a caller's where clause is refused rather
            // than being silently dropped.
            if (!TextUtils.isEmpty(where)) {
                throw new UnsupportedOperationException("WHERE clause not supported: " + url);
            }
            this.table = url.getPathSegments().get(0);
            // parseId reads the last segment as a long. For example, "/message/5" gives "_id=5"; a
            // segment that is not a number makes parseId throw NumberFormatException.
            this.where = "_id=" + ContentUris.parseId(url);
            this.args = null;
        } else {
            // Zero segments or three or more are rejected.
            throw new IllegalArgumentException("Invalid URI: " + url);
        }
    }

    public SqlArguments(Uri url) {
        // This variant accepts only a whole-table Uri and always leaves where and args null.
        if (url.getPathSegments().size() == 1) {
            table = url.getPathSegments().get(0);
            where = null;
            args = null;
        } else {
            throw new IllegalArgumentException("Invalid URI: " + url);
        }
    }
}
