/*
 * Pairs a park name with its own Guid and a commityGuid reference, all stored as plain strings
 * behind pass-through getters and setters.
 */
package com.sysabex.bean;

public class Add_parkBean {

    private String Guid;
    private String ParkName;
    private String commityGuid;

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getParkName() {
        return ParkName;
    }

    public void setParkName(String parkName) {
        ParkName = parkName;
    }

    public String getCommityGuid() {
        return commityGuid;
    }

    public void setCommityGuid(String commityGuid) {
        this.commityGuid = commityGuid;
    }
}
