/*
 * Stand-in for the CSMaster platform's error: a code and a message.
 */
package com.cs.master.entity;

public class CSMasterErrorInfo {
    private final int code;
    private final String message;

    public CSMasterErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
