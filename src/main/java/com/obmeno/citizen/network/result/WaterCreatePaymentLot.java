/*
 * Models a JSON reply whose rows sit two levels down, as {"d": {"results": [...]}}. Gson parses
 * each array element into a ResultsBean holding a "__metadata" object and a flat set of
 * capitalised keys. Most element values are Strings, while Avdat, Erdat, Aedat, Apdat and Valto
 * are typed Object, so their Java type follows the JSON shape received. An unannotated error field
 * sits beside d and is filled on its own. Reading row i means calling getD().getResults().get(i),
 * and both getters along that path can return null.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaterCreatePaymentLot {

    /**
     * Null when the reply has no "d" key. Every path to the rows starts here, so check it before
     * calling getResults.
     */
    @SerializedName("d")
    private DBean d;

    private Error error;

    public DBean getD() {
        return d;
    }

    public void setD(DBean d) {
        this.d = d;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    /**
     * Wrapper level whose only content is the "results" array.
     */
    public static class DBean {
        /**
         * Null when "results" is absent, an empty list for "[]", and otherwise in the same order
         * as the JSON array.
         */
        @SerializedName("results")
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * One element of the results array. Each field uses the exact capitalised key as its Java
         * name, and each setter's lowercase parameter differs from its field only in the first
         * letter.
         */
        public static class ResultsBean {

            /**
             * Parsed from "__metadata" into MetadataBean, and null if the element has no such key.
             */
            @SerializedName("__metadata")
            private MetadataBean metadata;
            /**
             * String fields also accept JSON numbers: Gson turns 1200 into "1200" and 12.50 into
             * "12.50". The text is kept as the server wrote it, so any arithmetic needs an
             * explicit parse first.
             */
            @SerializedName("Avkey")
            private String Avkey;
            @SerializedName("Name")
            private String Name;
            @SerializedName("Xinka")
            private String Xinka;
            @SerializedName("DescripLong")
            private String DescripLong;
            @SerializedName("Xinku")
            private String Xinku;
            @SerializedName("Gpart")
            private String Gpart;
            @SerializedName("Vkont")
            private String Vkont;
            @SerializedName("Waers")
            private String Waers;
            @SerializedName("Selt1")
            private String Selt1;
            @SerializedName("Staav")
            private String Staav;
            @SerializedName("Totam")
            private String Totam;
            @SerializedName("Bukrs")
            private String Bukrs;
            /**
             * Typed Object, so under Gson's default settings the JSON value picks the Java type.
             * Null stays null, a string becomes String, 5 becomes Double 5.0, an object becomes a
             * Map and an array a List. The same applies to Erdat, Aedat, Apdat and Valto.
             */
            @SerializedName("Avdat")
            private Object Avdat;
            @SerializedName("Applk")
            private String Applk;
            @SerializedName("Erdat")
            private Object Erdat;
            @SerializedName("Ertim")
            private String Ertim;
            @SerializedName("Ernam")
            private String Ernam;
            @SerializedName("Aedat")
            private Object Aedat;
            @SerializedName("Aetim")
            private String Aetim;
            @SerializedName("Aenam")
            private String Aenam;
            @SerializedName("Apdat")
            private Object Apdat;
            @SerializedName("Aptim")
            private String Aptim;
            @SerializedName("Apnam")
            private String Apnam;
            @SerializedName("Apbel")
            private String Apbel;
            @SerializedName("Xbdir")
            private String Xbdir;
            @SerializedName("Valto")
            private Object Valto;
            @SerializedName("Pytyp")
            private String Pytyp;
            @SerializedName("Xfcca")
            private String Xfcca;


            public MetadataBean getMetadata() {
                return metadata;
            }

            public void setMetadata(MetadataBean metadata) {
                this.metadata = metadata;
            }

            public String getAvkey() {
                return Avkey;
            }

            public void setAvkey(String avkey) {
                this.Avkey = avkey;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                this.Name = name;
            }

            public String getXinka() {
                return Xinka;
            }

            public void setXinka(String xinka) {
                this.Xinka = xinka;
            }

            public String getDescripLong() {
                return DescripLong;
            }

            public void setDescripLong(String descripLong) {
                this.DescripLong = descripLong;
            }

            public String getXinku() {
                return Xinku;
            }

            public void setXinku(String xinku) {
                this.Xinku = xinku;
            }

            public String getGpart() {
                return Gpart;
            }

            public void setGpart(String gpart) {
                this.Gpart = gpart;
            }

            public String getVkont() {
                return Vkont;
            }

            public void setVkont(String vkont) {
                this.Vkont = vkont;
            }

            public String getWaers() {
                return Waers;
            }

            public void setWaers(String waers) {
                this.Waers = waers;
            }

            public String getSelt1() {
                return Selt1;
            }

            public void setSelt1(String selt1) {
                this.Selt1 = selt1;
            }

            public String getStaav() {
                return Staav;
            }

            public void setStaav(String staav) {
                this.Staav = staav;
            }

            public String getTotam() {
                return Totam;
            }

            public void setTotam(String totam) {
                this.Totam = totam;
            }

            public String getBukrs() {
                return Bukrs;
            }

            public void setBukrs(String bukrs) {
                this.Bukrs = bukrs;
            }

            /**
             * Returns whatever runtime type Gson chose, so a caller must test it with instanceof
             * before casting. Casting a Double to String throws ClassCastException.
             */
            public Object getAvdat() {
                return Avdat;
            }

            public void setAvdat(Object avdat) {
                this.Avdat = avdat;
            }

            public String getApplk() {
                return Applk;
            }

            public void setApplk(String applk) {
                this.Applk = applk;
            }

            /**
             * Same rule as getAvdat: the result can be null, String, Double, Map, List or Boolean
             * depending on the JSON value.
             */
            public Object getErdat() {
                return Erdat;
            }

            public void setErdat(Object erdat) {
                this.Erdat = erdat;
            }

            public String getErtim() {
                return Ertim;
            }

            public void setErtim(String ertim) {
                this.Ertim = ertim;
            }

            public String getErnam() {
                return Ernam;
            }

            public void setErnam(String ernam) {
                this.Ernam = ernam;
            }

            public Object getAedat() {
                return Aedat;
            }

            public void setAedat(Object aedat) {
                this.Aedat = aedat;
            }

            public String getAetim() {
                return Aetim;
            }

            public void setAetim(String aetim) {
                this.Aetim = aetim;
            }

            public String getAenam() {
                return Aenam;
            }

            public void setAenam(String aenam) {
                this.Aenam = aenam;
            }

            public Object getApdat() {
                return Apdat;
            }

            public void setApdat(Object apdat) {
                this.Apdat = apdat;
            }

            public String getAptim() {
                return Aptim;
            }

            public void setAptim(String aptim) {
                this.Aptim = aptim;
            }

            public String getApnam() {
                return Apnam;
            }

            public void setApnam(String apnam) {
                this.Apnam = apnam;
            }

            public String getApbel() {
                return Apbel;
            }

            public void setApbel(String apbel) {
                this.Apbel = apbel;
            }

            public String getXbdir() {
                return Xbdir;
            }

            public void setXbdir(String xbdir) {
                this.Xbdir = xbdir;
            }

            /**
             * Like the other Object-typed getters, this hands back the parsed value untouched,
             * with no conversion to a date or number.
             */
            public Object getValto() {
                return Valto;
            }

            public void setValto(Object valto) {
                this.Valto = valto;
            }

            public String getPytyp() {
                return Pytyp;
            }

            public void setPytyp(String pytyp) {
                this.Pytyp = pytyp;
            }

            public String getXfcca() {
                return Xfcca;
            }

            public void setXfcca(String xfcca) {
                this.Xfcca = xfcca;
            }

            /**
             * Per-element metadata with three text values read from "id", "uri" and "type". Each
             * value is null when its key is missing.
             */
            public static class MetadataBean {

                @SerializedName("id")
                private String id;
                @SerializedName("uri")
                private String uri;
                @SerializedName("type")
                private String type;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getUri() {
                    return uri;
                }

                public void setUri(String uri) {
                    this.uri = uri;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }
    }
}
