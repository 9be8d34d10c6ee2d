/*
 * Wraps a single clearTime string, which is public and also reachable through its getter and
 * setter.
 */
package com.sysabex.bean;

public class ClearTime_Bean {
    public String clearTime;

    public String getClearTime() {
        return clearTime;
    }

    public void setClearTime(String clearTime) {
        this.clearTime = clearTime;
    }
}
