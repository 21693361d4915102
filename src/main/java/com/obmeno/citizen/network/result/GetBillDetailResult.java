/*
 * Gson maps a JSON reply onto these classes. The root object holds one key, d, whose object
 * carries a metadata block, a TaxConfig object, a TaxSummary object, the string keys IvPropId and
 * IvYear, and a TaxItems object whose results array lists item rows. Gson creates each nested
 * class with its implicit no-argument constructor and sets the fields directly by reflection from
 * the @SerializedName keys, so it does not call the getters and setters. No class holds shared
 * state or checks values, and a missing key leaves its field null, or 0 for the int Item fields.
 * The class nesting follows the JSON nesting, so moving a field to another class changes which
 * object in the reply it is read from.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The root of the mapping has one field. A reply without a d key still yields an instance, but
 * getD then returns null, so callers have to check it before reaching into DBean or any object
 * below it.
 */
public class GetBillDetailResult {

    /**
     * The key d is matched exactly and is case-sensitive. The annotation value decides which JSON
     * key fills this field, and the Java field name does not, so renaming the field leaves parsing
     * unchanged while editing the annotation does not.
     */
    @SerializedName("d")
    private DBean d;

    public DBean getD() {
        return d;
    }

    /**
     * Gson reads the field directly when serializing, so the value set here is what toJson writes
     * under d. If it is set to null, the default Gson configuration leaves the key out of the
     * output.
     */
    public void setD(DBean d) {
        this.d = d;
    }

    /**
     * The class is declared static, so its no-argument constructor needs no enclosing
     * GetBillDetailResult instance. That lets Gson create it on its own while reading the object
     * under d, and the same holds for every nested class below.
     */
    public static class DBean {
        /**
         * The __metadata object at this level is bound to MetadataBean, which reads id, uri and
         * type. The __metadata blocks inside TaxConfig, TaxSummary and each item row are bound to
         * their own separate classes.
         */
        @SerializedName("__metadata")
        private MetadataBean metadata;
        @SerializedName("TaxConfig")
        private TaxConfigBean TaxConfig;
        @SerializedName("TaxSummary")
        private TaxSummaryBean TaxSummary;
        /**
         * IvPropId and IvYear are stored as text, so a value that looks like a number, such as a
         * year, is never parsed. If the reply sends a bare JSON number here, Gson's string reading
         * still accepts it and stores its digits as a string.
         */
        @SerializedName("IvPropId")
        private String IvPropId;
        @SerializedName("IvYear")
        private String IvYear;
        /**
         * TaxItems is an object, not an array. The item rows sit one level deeper under its
         * results key, so reaching them takes getTaxItems().getResults(), and either step can
         * return null.
         */
        @SerializedName("TaxItems")
        private TaxItemsBean TaxItems;

        public MetadataBean getMetadata() {
            return metadata;
        }

        public void setMetadata(MetadataBean metadata) {
            this.metadata = metadata;
        }

        public TaxConfigBean getTaxConfig() {
            return TaxConfig;
        }

        /**
         * Java names are case-sensitive, so the lower-case parameter taxConfig does not hide the
         * field TaxConfig, and the assignment needs no this. If the parameter were renamed to
         * TaxConfig, this line would assign the parameter to itself and leave the field unchanged;
         * the same holds for every capitalised field's setter in this file.
         */
        public void setTaxConfig(TaxConfigBean taxConfig) {
            TaxConfig = taxConfig;
        }

        public TaxSummaryBean getTaxSummary() {
            return TaxSummary;
        }

        public void setTaxSummary(TaxSummaryBean taxSummary) {
            TaxSummary = taxSummary;
        }

        public String getIvPropId() {
            return IvPropId;
        }

        public void setIvPropId(String ivPropId) {
            IvPropId = ivPropId;
        }

        public String getIvYear() {
            return IvYear;
        }

        public void setIvYear(String ivYear) {
            IvYear = ivYear;
        }

        public TaxItemsBean getTaxItems() {
            return TaxItems;
        }

        public void setTaxItems(TaxItemsBean taxItems) {
            TaxItems = taxItems;
        }

        /**
         * This class holds the three string keys of the top-level __metadata object. Gson skips
         * any other key in that object, and a key missing from it leaves the matching field null.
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

        /**
         * The TaxConfig object is mapped to a flat set of string fields, one per key, plus its own
         * metadata class. No field is converted or validated, so whatever text the reply holds is
         * stored exactly as received.
         */
        public static class TaxConfigBean {
            @SerializedName("__metadata")
            private MetadataBeanX metadata;
            /**
             * Mandt also appears in TaxSummaryBean and in each ResultsBean row. Each copy is
             * filled from its own JSON object, so nothing here makes the values agree.
             */
            @SerializedName("Mandt")
            private String Mandt;
            /**
             * This key is spelled Zulb, while the summary and item classes read a key spelled Ulb.
             * Each annotation has to match the reply's exact key, so the two fields are not
             * interchangeable.
             */
            @SerializedName("Zulb")
            private String Zulb;
            @SerializedName("PropertyTax")
            private String PropertyTax;
            @SerializedName("SamkitKar")
            private String SamkitKar;
            @SerializedName("AniwaryaSamkitKar")
            private String AniwaryaSamkitKar;
            @SerializedName("NagariyaVikasUpkar")
            private String NagariyaVikasUpkar;
            @SerializedName("SikshaUpkar")
            private String SikshaUpkar;
            /**
             * The keys from JalKar through VyapakSwachataKar are also read, with identical
             * spellings, by TaxSummaryBean and ResultsBean. No shared base class or method links
             * those classes, so a change to one key's spelling has to be made in each class that
             * reads it.
             */
            @SerializedName("JalKar")
            private String JalKar;
            @SerializedName("SammanyayJalKar")
            private String SammanyayJalKar;
            @SerializedName("JalAbhikar")
            private String JalAbhikar;
            @SerializedName("JalNikasKar")
            private String JalNikasKar;
            @SerializedName("VyapakSwachataKar")
            private String VyapakSwachataKar;

            public MetadataBeanX getMetadata() {
                return metadata;
            }

            public void setMetadata(MetadataBeanX metadata) {
                this.metadata = metadata;
            }

            public String getMandt() {
                return Mandt;
            }

            public void setMandt(String mandt) {
                Mandt = mandt;
            }

            public String getZulb() {
                return Zulb;
            }

            public void setZulb(String zulb) {
                Zulb = zulb;
            }

            public String getPropertyTax() {
                return PropertyTax;
            }

            public void setPropertyTax(String propertyTax) {
                PropertyTax = propertyTax;
            }

            public String getSamkitKar() {
                return SamkitKar;
            }

            public void setSamkitKar(String samkitKar) {
                SamkitKar = samkitKar;
            }

            public String getAniwaryaSamkitKar() {
                return AniwaryaSamkitKar;
            }

            public void setAniwaryaSamkitKar(String aniwaryaSamkitKar) {
                AniwaryaSamkitKar = aniwaryaSamkitKar;
            }

            public String getNagariyaVikasUpkar() {
                return NagariyaVikasUpkar;
            }

            public void setNagariyaVikasUpkar(String nagariyaVikasUpkar) {
                NagariyaVikasUpkar = nagariyaVikasUpkar;
            }

            public String getSikshaUpkar() {
                return SikshaUpkar;
            }

            public void setSikshaUpkar(String sikshaUpkar) {
                SikshaUpkar = sikshaUpkar;
            }

            public String getJalKar() {
                return JalKar;
            }

            public void setJalKar(String jalKar) {
                JalKar = jalKar;
            }

            public String getSammanyayJalKar() {
                return SammanyayJalKar;
            }

            public void setSammanyayJalKar(String sammanyayJalKar) {
                SammanyayJalKar = sammanyayJalKar;
            }

            public String getJalAbhikar() {
                return JalAbhikar;
            }

            public void setJalAbhikar(String jalAbhikar) {
                JalAbhikar = jalAbhikar;
            }

            public String getJalNikasKar() {
                return JalNikasKar;
            }

            public void setJalNikasKar(String jalNikasKar) {
                JalNikasKar = jalNikasKar;
            }

            public String getVyapakSwachataKar() {
                return VyapakSwachataKar;
            }

            public void setVyapakSwachataKar(String vyapakSwachataKar) {
                VyapakSwachataKar = vyapakSwachataKar;
            }

            /**
             * Only the type key is read from this __metadata object, unlike MetadataBean, which
             * also reads id and uri. Gson drops the keys it has no field for, so an id sent in
             * this block is not kept.
             */
            public static class MetadataBeanX {
                @SerializedName("type")
                private String type;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }

        /**
         * This class shares most of its keys with ResultsBean, including the int Item. It adds
         * Arrears, AllTotal, Message, SewaKar and AtiriktSamkitKar, and it lacks the four keys
         * ending in T. The reply has one summary object under d, so these values are read once
         * rather than per item row.
         */
        public static class TaxSummaryBean {
            @SerializedName("__metadata")
            private MetadataBeanXX metadata;
            @SerializedName("Mandt")
            private String Mandt;
            @SerializedName("Ulb")
            private String Ulb;
            @SerializedName("Zcase")
            private String Zcase;
            @SerializedName("Assmentyear")
            private String Assmentyear;
            /**
             * Item is the only numeric field in this class. Gson fills it from a JSON number or a
             * quoted whole number such as "3", and leaves it 0 when the key is absent or null. The
             * whole parse fails when the value is not a whole number, such as "3.5" or "A", or
             * when it is outside the int range, such as 3000000000.
             */
            @SerializedName("Item")
            private int Item;
            @SerializedName("Usagetype")
            private String Usagetype;
            @SerializedName("Usagefactor")
            private String Usagefactor;
            @SerializedName("Floorno")
            private String Floorno;
            @SerializedName("Constructiontype")
            private String Constructiontype;
            /**
             * Area and the keys after it are strings, so a value such as "1200.50" stays text. Any
             * sum or comparison needs explicit parsing, and a null check comes first because a
             * missing key leaves the field null.
             */
            @SerializedName("Area")
            private String Area;
            @SerializedName("Zalv")
            private String Zalv;
            @SerializedName("Zarv")
            private String Zarv;
            @SerializedName("ZpropertyTax")
            private String ZpropertyTax;
            @SerializedName("Zedu")
            private String Zedu;
            @SerializedName("Zurban")
            private String Zurban;
            @SerializedName("JalKar")
            private String JalKar;
            @SerializedName("Zsimiti")
            private String Zsimiti;
            @SerializedName("Ztotal")
            private String Ztotal;
            @SerializedName("JalAbhikar")
            private String JalAbhikar;
            @SerializedName("JalNikasKar")
            private String JalNikasKar;
            @SerializedName("SammanyayJalKar")
            private String SammanyayJalKar;
            @SerializedName("VyapakSwachataKar")
            private String VyapakSwachataKar;
            @SerializedName("Rebate")
            private String Rebate;
            @SerializedName("Penalty")
            private String Penalty;
            @SerializedName("NetTotal")
            private String NetTotal;
            @SerializedName("Paid")
            private String Paid;
            @SerializedName("Userid")
            private String Userid;
            @SerializedName("Transid")
            private String Transid;
            @SerializedName("Partner")
            private String Partner;
            @SerializedName("TransType")
            private String TransType;
            /**
             * Arrears, AllTotal and Message exist only in this class; ResultsBean has no field
             * bound to these keys. If the same keys appear inside an item row, Gson ignores them
             * there.
             */
            @SerializedName("Arrears")
            private String Arrears;
            @SerializedName("AllTotal")
            private String AllTotal;
            @SerializedName("Message")
            private String Message;
            @SerializedName("SewaKar")
            private String SewaKar;
            @SerializedName("AtiriktSamkitKar")
            private String AtiriktSamkitKar;

            /**
             * These accessors are not in field order: SewaKar and AtiriktSamkitKar come first, and
             * metadata, Arrears, AllTotal and Message follow. Accessor order has no effect on
             * Gson, which works only from the annotated fields.
             */
            public String getSewaKar() {
                return SewaKar;
            }

            public void setSewaKar(String sewaKar) {
                SewaKar = sewaKar;
            }

            public String getAtiriktSamkitKar() {
                return AtiriktSamkitKar;
            }

            public void setAtiriktSamkitKar(String atiriktSamkitKar) {
                AtiriktSamkitKar = atiriktSamkitKar;
            }

            public MetadataBeanXX getMetadata() {
                return metadata;
            }

            public void setMetadata(MetadataBeanXX metadata) {
                this.metadata = metadata;
            }

            public String getArrears() {
                return Arrears;
            }

            public void setArrears(String arrears) {
                Arrears = arrears;
            }

            public String getAllTotal() {
                return AllTotal;
            }

            public void setAllTotal(String allTotal) {
                AllTotal = allTotal;
            }

            public String getMessage() {
                return Message;
            }

            public void setMessage(String message) {
                Message = message;
            }

            public String getMandt() {
                return Mandt;
            }

            public void setMandt(String mandt) {
                Mandt = mandt;
            }

            public String getUlb() {
                return Ulb;
            }

            public void setUlb(String ulb) {
                Ulb = ulb;
            }

            public String getZcase() {
                return Zcase;
            }

            public void setZcase(String zcase) {
                Zcase = zcase;
            }

            public String getAssmentyear() {
                return Assmentyear;
            }

            public void setAssmentyear(String assmentyear) {
                Assmentyear = assmentyear;
            }

            /**
             * This returns 0 both when the key was missing or null and when the reply actually
             * held 0. Callers cannot tell those cases apart from this value alone.
             */
            public int getItem() {
                return Item;
            }

            public void setItem(int item) {
                Item = item;
            }

            public String getUsagetype() {
                return Usagetype;
            }

            public void setUsagetype(String usagetype) {
                Usagetype = usagetype;
            }

            public String getUsagefactor() {
                return Usagefactor;
            }

            public void setUsagefactor(String usagefactor) {
                Usagefactor = usagefactor;
            }

            public String getFloorno() {
                return Floorno;
            }

            public void setFloorno(String floorno) {
                Floorno = floorno;
            }

            public String getConstructiontype() {
                return Constructiontype;
            }

            public void setConstructiontype(String constructiontype) {
                Constructiontype = constructiontype;
            }

            public String getArea() {
                return Area;
            }

            public void setArea(String area) {
                Area = area;
            }

            public String getZalv() {
                return Zalv;
            }

            public void setZalv(String zalv) {
                Zalv = zalv;
            }

            public String getZarv() {
                return Zarv;
            }

            public void setZarv(String zarv) {
                Zarv = zarv;
            }

            public String getZpropertyTax() {
                return ZpropertyTax;
            }

            public void setZpropertyTax(String zpropertyTax) {
                ZpropertyTax = zpropertyTax;
            }

            public String getZedu() {
                return Zedu;
            }

            public void setZedu(String zedu) {
                Zedu = zedu;
            }

            public String getZurban() {
                return Zurban;
            }

            public void setZurban(String zurban) {
                Zurban = zurban;
            }

            public String getJalKar() {
                return JalKar;
            }

            public void setJalKar(String jalKar) {
                JalKar = jalKar;
            }

            public String getZsimiti() {
                return Zsimiti;
            }

            public void setZsimiti(String zsimiti) {
                Zsimiti = zsimiti;
            }

            public String getZtotal() {
                return Ztotal;
            }

            public void setZtotal(String ztotal) {
                Ztotal = ztotal;
            }

            public String getJalAbhikar() {
                return JalAbhikar;
            }

            public void setJalAbhikar(String jalAbhikar) {
                JalAbhikar = jalAbhikar;
            }

            public String getJalNikasKar() {
                return JalNikasKar;
            }

            public void setJalNikasKar(String jalNikasKar) {
                JalNikasKar = jalNikasKar;
            }

            public String getSammanyayJalKar() {
                return SammanyayJalKar;
            }

            public void setSammanyayJalKar(String sammanyayJalKar) {
                SammanyayJalKar = sammanyayJalKar;
            }

            public String getVyapakSwachataKar() {
                return VyapakSwachataKar;
            }

            public void setVyapakSwachataKar(String vyapakSwachataKar) {
                VyapakSwachataKar = vyapakSwachataKar;
            }

            public String getRebate() {
                return Rebate;
            }

            public void setRebate(String rebate) {
                Rebate = rebate;
            }

            public String getPenalty() {
                return Penalty;
            }

            public void setPenalty(String penalty) {
                Penalty = penalty;
            }

            public String getNetTotal() {
                return NetTotal;
            }

            public void setNetTotal(String netTotal) {
                NetTotal = netTotal;
            }

            public String getPaid() {
                return Paid;
            }

            public void setPaid(String paid) {
                Paid = paid;
            }

            public String getUserid() {
                return Userid;
            }

            public void setUserid(String userid) {
                Userid = userid;
            }

            public String getTransid() {
                return Transid;
            }

            public void setTransid(String transid) {
                Transid = transid;
            }

            public String getPartner() {
                return Partner;
            }

            public void setPartner(String partner) {
                Partner = partner;
            }

            public String getTransType() {
                return TransType;
            }

            public void setTransType(String transType) {
                TransType = transType;
            }

            /**
             * This class reads the same single type key as MetadataBeanX but is a separate class.
             * Changing one metadata class therefore affects only the JSON object it is bound to.
             */
            public static class MetadataBeanXX {
                @SerializedName("type")
                private String type;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }

        /**
         * This class wraps the item array, which the reply places under a results key inside the
         * TaxItems object rather than directly as the TaxItems value.
         */
        public static class TaxItemsBean {
            /**
             * Gson builds an ArrayList of ResultsBean that keeps the rows in reply order. An empty
             * array gives an empty list, while a missing results key gives null, so empty and null
             * have to be handled as separate cases.
             */
            @SerializedName("results")
            private List<ResultsBean> results;

            /**
             * This returns the stored list itself, not a copy. Adding, removing or replacing rows
             * through the returned list changes this bean.
             */
            public List<ResultsBean> getResults() {
                return results;
            }

            /**
             * The given list is kept by reference, so later changes the caller makes to it are
             * seen through getResults.
             */
            public void setResults(List<ResultsBean> results) {
                this.results = results;
            }

            /**
             * Each instance is one element of the results array. It repeats the summary's keys
             * from Mandt through TransType, without Arrears, AllTotal, Message, SewaKar or
             * AtiriktSamkitKar. It adds four keys ending in T beside Usagetype, Usagefactor,
             * Floorno and Constructiontype.
             */
            public static class ResultsBean {
                @SerializedName("__metadata")
                private MetadataBeanXXX metadata;
                @SerializedName("Mandt")
                private String Mandt;
                @SerializedName("Ulb")
                private String Ulb;
                @SerializedName("Zcase")
                private String Zcase;
                @SerializedName("Assmentyear")
                private String Assmentyear;
                /**
                 * The same rules apply as for the summary's Item: Gson accepts a number or a
                 * quoted whole number, leaves 0 when the key is absent or null, and fails the
                 * parse for text that is not a whole number or is outside the int range. A single
                 * bad row fails the whole reply, not just that row.
                 */
                @SerializedName("Item")
                private int Item;
                @SerializedName("Usagetype")
                private String Usagetype;
                @SerializedName("Usagefactor")
                private String Usagefactor;
                @SerializedName("Floorno")
                private String Floorno;
                @SerializedName("Constructiontype")
                private String Constructiontype;
                @SerializedName("Area")
                private String Area;
                @SerializedName("Zalv")
                private String Zalv;
                @SerializedName("Zarv")
                private String Zarv;
                @SerializedName("ZpropertyTax")
                private String ZpropertyTax;
                @SerializedName("Zedu")
                private String Zedu;
                @SerializedName("Zurban")
                private String Zurban;
                @SerializedName("JalKar")
                private String JalKar;
                @SerializedName("Zsimiti")
                private String Zsimiti;
                @SerializedName("Ztotal")
                private String Ztotal;
                @SerializedName("JalAbhikar")
                private String JalAbhikar;
                @SerializedName("JalNikasKar")
                private String JalNikasKar;
                @SerializedName("SammanyayJalKar")
                private String SammanyayJalKar;
                @SerializedName("VyapakSwachataKar")
                private String VyapakSwachataKar;
                @SerializedName("Rebate")
                private String Rebate;
                @SerializedName("Penalty")
                private String Penalty;
                @SerializedName("NetTotal")
                private String NetTotal;
                @SerializedName("Paid")
                private String Paid;
                @SerializedName("Userid")
                private String Userid;
                @SerializedName("Transid")
                private String Transid;
                @SerializedName("Partner")
                private String Partner;
                @SerializedName("TransType")
                private String TransType;
                /**
                 * UsagetypeT sits beside Usagetype rather than replacing it, and the same is true
                 * of the other three T fields. Gson fills each pair from two different keys, and
                 * nothing here derives one value from the other, so a row can carry both, either
                 * or neither.
                 */
                @SerializedName("UsagetypeT")
                private String UsagetypeT;
                @SerializedName("UsagefactorT")
                private String UsagefactorT;
                @SerializedName("FloornoT")
                private String FloornoT;
                @SerializedName("ConstructiontypeT")
                private String ConstructiontypeT;

                public MetadataBeanXXX getMetadata() {
                    return metadata;
                }

                public void setMetadata(MetadataBeanXXX metadata) {
                    this.metadata = metadata;
                }

                public String getMandt() {
                    return Mandt;
                }

                public void setMandt(String mandt) {
                    Mandt = mandt;
                }

                public String getUlb() {
                    return Ulb;
                }

                public void setUlb(String ulb) {
                    Ulb = ulb;
                }

                public String getZcase() {
                    return Zcase;
                }

                public void setZcase(String zcase) {
                    Zcase = zcase;
                }

                public String getAssmentyear() {
                    return Assmentyear;
                }

                public void setAssmentyear(String assmentyear) {
                    Assmentyear = assmentyear;
                }

                /**
                 * As with the summary, a 0 here may mean the key was missing or null, or that the
                 * row really held 0.
                 */
                public int getItem() {
                    return Item;
                }

                public void setItem(int item) {
                    Item = item;
                }

                public String getUsagetype() {
                    return Usagetype;
                }

                public void setUsagetype(String usagetype) {
                    Usagetype = usagetype;
                }

                public String getUsagefactor() {
                    return Usagefactor;
                }

                public void setUsagefactor(String usagefactor) {
                    Usagefactor = usagefactor;
                }

                public String getFloorno() {
                    return Floorno;
                }

                public void setFloorno(String floorno) {
                    Floorno = floorno;
                }

                public String getConstructiontype() {
                    return Constructiontype;
                }

                public void setConstructiontype(String constructiontype) {
                    Constructiontype = constructiontype;
                }

                public String getArea() {
                    return Area;
                }

                public void setArea(String area) {
                    Area = area;
                }

                public String getZalv() {
                    return Zalv;
                }

                public void setZalv(String zalv) {
                    Zalv = zalv;
                }

                public String getZarv() {
                    return Zarv;
                }

                public void setZarv(String zarv) {
                    Zarv = zarv;
                }

                public String getZpropertyTax() {
                    return ZpropertyTax;
                }

                public void setZpropertyTax(String zpropertyTax) {
                    ZpropertyTax = zpropertyTax;
                }

                public String getZedu() {
                    return Zedu;
                }

                public void setZedu(String zedu) {
                    Zedu = zedu;
                }

                public String getZurban() {
                    return Zurban;
                }

                public void setZurban(String zurban) {
                    Zurban = zurban;
                }

                public String getJalKar() {
                    return JalKar;
                }

                public void setJalKar(String jalKar) {
                    JalKar = jalKar;
                }

                public String getZsimiti() {
                    return Zsimiti;
                }

                public void setZsimiti(String zsimiti) {
                    Zsimiti = zsimiti;
                }

                public String getZtotal() {
                    return Ztotal;
                }

                public void setZtotal(String ztotal) {
                    Ztotal = ztotal;
                }

                public String getJalAbhikar() {
                    return JalAbhikar;
                }

                public void setJalAbhikar(String jalAbhikar) {
                    JalAbhikar = jalAbhikar;
                }

                public String getJalNikasKar() {
                    return JalNikasKar;
                }

                public void setJalNikasKar(String jalNikasKar) {
                    JalNikasKar = jalNikasKar;
                }

                public String getSammanyayJalKar() {
                    return SammanyayJalKar;
                }

                public void setSammanyayJalKar(String sammanyayJalKar) {
                    SammanyayJalKar = sammanyayJalKar;
                }

                public String getVyapakSwachataKar() {
                    return VyapakSwachataKar;
                }

                public void setVyapakSwachataKar(String vyapakSwachataKar) {
                    VyapakSwachataKar = vyapakSwachataKar;
                }

                public String getRebate() {
                    return Rebate;
                }

                public void setRebate(String rebate) {
                    Rebate = rebate;
                }

                public String getPenalty() {
                    return Penalty;
                }

                public void setPenalty(String penalty) {
                    Penalty = penalty;
                }

                public String getNetTotal() {
                    return NetTotal;
                }

                public void setNetTotal(String netTotal) {
                    NetTotal = netTotal;
                }

                public String getPaid() {
                    return Paid;
                }

                public void setPaid(String paid) {
                    Paid = paid;
                }

                public String getUserid() {
                    return Userid;
                }

                public void setUserid(String userid) {
                    Userid = userid;
                }

                public String getTransid() {
                    return Transid;
                }

                public void setTransid(String transid) {
                    Transid = transid;
                }

                public String getPartner() {
                    return Partner;
                }

                public void setPartner(String partner) {
                    Partner = partner;
                }

                public String getTransType() {
                    return TransType;
                }

                public void setTransType(String transType) {
                    TransType = transType;
                }

                public String getUsagetypeT() {
                    return UsagetypeT;
                }

                public void setUsagetypeT(String usagetypeT) {
                    UsagetypeT = usagetypeT;
                }

                public String getUsagefactorT() {
                    return UsagefactorT;
                }

                public void setUsagefactorT(String usagefactorT) {
                    UsagefactorT = usagefactorT;
                }

                public String getFloornoT() {
                    return FloornoT;
                }

                public void setFloornoT(String floornoT) {
                    FloornoT = floornoT;
                }

                public String getConstructiontypeT() {
                    return ConstructiontypeT;
                }

                public void setConstructiontypeT(String constructiontypeT) {
                    ConstructiontypeT = constructiontypeT;
                }

                /**
                 * This class reads the same three keys as the top-level MetadataBean. Each row
                 * gets its own instance, so a list of three rows holds three separate metadata
                 * objects, with null for any row whose __metadata key is missing.
                 */
                public static class MetadataBeanXXX {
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
}
