/*
 * Read-only holder for a business record. With no setters and no constructor, the private fields
 * can only be filled by reflection, as a JSON mapper such as Gson does, and they stay null
 * otherwise.
 */
package com.melronor.MobiPay.pojo;

public class BusinessPojo {
    private String id;
    private String business_name;
    private String first_name;
    private String last_name;
    private String business_logo;

    public String getId() {
        return id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getBusiness_logo() {
        return business_logo;
    }

    /**
     * Day and time pair for one schedule entry, filled in the same way as its outer class.
     */
    public static class BusinessSchedule {
        private String day;
        private String time;

        public String getDay() {
            return day;
        }

        public String getTime() {
            return time;
        }
    }
}
