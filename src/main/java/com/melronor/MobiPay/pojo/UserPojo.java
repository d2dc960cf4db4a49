/*
 * Read-only user record with no setters, so its string fields are set only by reflective binding
 * and are null until then.
 */
package com.melronor.MobiPay.pojo;

public class UserPojo {
    private String id;
    private String country_id;
    private String first_name;
    private String last_name;
    private String profile_picture;

    public String getId() {
        return id;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getProfile_picture() {
        return profile_picture;
    }
}
