/*
 * Carries one event message: an int code taken from the constants below, an optional string value,
 * and an optional map payload that the sender fills in.
 */
package com.zentarix.zc.event;

import java.util.HashMap;

public class UserEvent {
    public static final int CONNECTED = 1;
    public static final int DISCONNECTED = 2;
    public static final int NEED_REG = 3;
    public static final int NEED_CONN = 4;
    public static final int LOGOUT = 5;
    public static final int JXYSQD = 6;


    /**
     * Stays null unless a sender assigns it, and toString then prints "null".
     */
    public HashMap<String, Object> data = null;
    public int msg;
    public String value;

    public UserEvent(int msg, String value) {
        this.msg = msg;
        this.value = value;
    }

    @Override
    public String toString() {
        return "UserEvent{" +
                "data=" + data +
                ", msg=" + msg +
                ", value='" + value + '\'' +
                '}';
    }

    public static final int REG_YS_SUC = 9;
    public static final int REG_YS_FAL = 10;
    public static final int SCANRESULT = 11;
    public static final int NET_START = 12;

    public static final int B1 = 0xB1;
    public static final int B2 = 0xB2;
    public static final int B3 = 0xB3;
    public static final int B5 = 0xB5;
    public static final int BD = 0xBD;

}
