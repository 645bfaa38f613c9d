package com.app.garbelia.beans;

/**
 * An alarm contact: a name and the phone number alarms go to.
 */
public class YYContact {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
