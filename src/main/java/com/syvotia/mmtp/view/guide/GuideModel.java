/*
 * Holds one guide page's content: an int drawable resource id for the picture and the caption
 * text, which GuidePagerAdapter binds into each page.
 */
package com.syvotia.mmtp.view.guide;

public class GuideModel {

    private int imageResource;
    private String describe;


    public GuideModel(int imageResource, String describe) {
        this.imageResource = imageResource;
        this.describe = describe;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
