/*
 * Holds one entry with string id, updated, title, category and link fields, plus a ContentBean of
 * ULB, Lot, name and Address strings.
 */
package com.obmeno.citizen.network.result;

public class Entry {
    public String id="";
    public String updated="";
    public String title="";
    public String category="";
    public String link="";
    /**
     * Starts as a fresh empty ContentBean, so content is non-null after the no-argument
     * constructor; the full constructor can replace it with null.
     */
    public ContentBean content = new ContentBean();

    public Entry(String id, String updated, String title, String category, String link, ContentBean content) {
        this.id = id;
        this.updated = updated;
        this.title = title;
        this.category = category;
        this.link = link;
        this.content = content;
    }

    public Entry() {
    }

    public static class ContentBean {
        /**
         * Unlike Entry's own fields these have no "" default and start null.
         */
        public String ULB;
        public String Lot;
        public String name;
        public String Address;

        public String getULB() {return ULB;}

        public void setULB(String ULB) {this.ULB = ULB;}

        public String getLot() {return Lot;}

        public void setLot(String Lot) {this.Lot = Lot;}

        public String getName() {return name;}

        public void setName(String name) {this.name = name;}

        public String getAddress() {return Address;}

        public void setAddress(String Address) {this.Address = Address;}
    }
}
