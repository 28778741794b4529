// Stand-in for Play services' result status (sign-in service, not rebuilt).
package com.google.android.gms.common.api;

public final class Status {

    /** Internal error. */
    public static final Status b_4 = new Status(8);

    public final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    /** Whether this status is a success. */
    public boolean h() {
        return statusCode <= 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
