/*
 * Wraps one OpenChatMsg in a field named projectJSON, which is read and written through a plain
 * getter and setter.
 */
package com.syvotia.mmtp.im;

public class ProjectJSON {
    private OpenChatMsg projectJSON;

    public OpenChatMsg getProjectJSON() {
        return projectJSON;
    }

    public void setProjectJSON(OpenChatMsg projectJSON) {
        this.projectJSON = projectJSON;
    }
}
