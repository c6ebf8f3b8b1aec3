/*
 * Request body of a new moment, built in one constructor call. The constructor copies only the two
 * coordinates out of a Location and keeps no reference to it. The remaining fields are stored as
 * passed, and each has a getter and setter.
 */
package com.syvotia.mmtp.view.find.model.request;

import android.location.Location;

/**
 * A new moment: text, comma-joined picture file ids, where it was posted (no coordinates without
 * a fix) and the business linked to it (0 when none).
 */
public class MomentParams {
    private String content;
    /**
     * One string, not a list; the caller joins the ids with commas before passing them in.
     */
    private String createPicture;
    /**
     * Boxed Double rather than double, so a moment without a fix carries null instead of 0.0,
     * which is itself a valid coordinate.
     */
    private Double longitude;
    private Double latitude;
    private String locationName;
    private long relateBusiness;
    private int businessType;

    public MomentParams(String content, String createPicture, Location location, String locationName,
                        long relateBusiness, int businessType) {
        this.content = content;
        this.createPicture = createPicture;
        // Without a location both coordinates stay null, while locationName is still stored as
        // passed.
        if (location != null) {
            this.longitude = location.getLongitude();
            this.latitude = location.getLatitude();
        }
        this.locationName = locationName;
        // A value of 0 means no business is linked, so businessType has nothing to describe in
        // that case.
        this.relateBusiness = relateBusiness;
        this.businessType = businessType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatePicture() {
        return createPicture;
    }

    public void setCreatePicture(String createPicture) {
        this.createPicture = createPicture;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public long getRelateBusiness() {
        return relateBusiness;
    }

    public void setRelateBusiness(long relateBusiness) {
        this.relateBusiness = relateBusiness;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
