/*
 * Plain holder for one entry: a set of outer String fields plus a ContentBean carrying per-entry
 * values. Every field is public, so code can read it directly or through ContentBean's accessors,
 * and both reach the same storage.
 */
package com.obmeno.citizen.network.result;

public class WaterEntry {

    public static class ContentBean {

        /**
         * Has no getter or setter, unlike the other ContentBean fields, so it is reached only
         * through the public field.
         */
        public String properties;

        public String Address;
        public String MobUser;
        public String Dueamount;
        public String name;
        public String WaterUser;

        public String getWaterUser() {
            return WaterUser;
        }

        public void setWaterUser(String waterUser) {
            WaterUser = waterUser;
        }

        public String getMobUser() {
            return MobUser;
        }

        public void setMobUser(String mobUser) {
            MobUser = mobUser;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getDueamount() {
            return Dueamount;
        }

        public void setDueamount(String dueamount) {
            Dueamount = dueamount;
        }

    }

    public String id;
    public String updated;
    public String title;
    public String author;
    public String link;
    public String name;
    public String category;
    public ContentBean content;

    /**
     * Sets every outer String to the empty string and creates a fresh ContentBean, so content is
     * non-null. The bean's own fields still start as null.
     */
    public WaterEntry() {
        this.id = "";
        this.updated = "";
        this.title = "";
        this.author = "";
        this.link = "";
        this.name = "";
        this.category = "";
        this.content = new ContentBean();
    }

    /**
     * Stores each argument as passed, with no checks. Passing null for content makes later reads
     * through content throw NullPointerException.
     */
    public WaterEntry(String id, String updated, String title, String author, String link, String name, String category, ContentBean content) {
        this.id = id;
        this.updated = updated;
        this.title = title;
        this.author = author;
        this.link = link;
        this.name = name;
        this.category = category;
        this.content = content;
    }
}
