/*
 * Plain data holder with public fields, no logic and no defaults beyond Java's zeros and nulls.
 * Code that copies a call log row fills and reads the fields directly.
 */
package com.obvalin.teatalk.model.calllog;

/**
 * One row of the calllog table.
 */
public class CallLogBean {
    public int base_call_type;
    public String number;
    public int duration;
    public long date;
    public int type;
    public String countryiso;
    public String geocoded_location;
    public String name;
    public String numbertype;
    public String numberlabel;
    public String lookup_uri;
    public String matched_number;
    public String normalized_number;
    public long photo_id;
    public String formatted_number;
    public int is_read;
    public String user_id;
}
