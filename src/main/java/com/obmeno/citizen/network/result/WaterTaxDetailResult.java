/*
 * Models, for Gson, a JSON reply shaped as {"d": {"results": [ ... ]}}, where each array element
 * becomes a ResultsBean that holds a "__metadata" object and a long run of flat keys. Gson builds
 * WaterTaxDetailResult, fills its DBean, then creates one ResultsBean per array element and one
 * MetadataBean per "__metadata" object. It writes the fields directly by reflection, so it never
 * calls the setters. Callers then walk getD(), getResults() and the per-item getters, each of
 * which returns the stored reference unchanged. No method computes, validates or converts
 * anything, and no call order is required beyond the null checks on each level.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the parsed reply; its only state is the DBean under key "d". Gson creates it through the
 * implicit no-argument constructor, so adding a constructor with parameters and no no-argument one
 * would leave Gson relying on its fallback allocation path, where field initialisers do not run.
 */
public class WaterTaxDetailResult {

    /**
     * Stays null when the reply has no "d" key or carries "d": null, so getD().getResults() throws
     * NullPointerException on such a reply unless the caller checks this level first.
     */
    @SerializedName("d")
    private DBean d;

    /**
     * Returns the same DBean instance Gson filled, not a copy, so changes made through it are
     * visible to every holder of this root object.
     */
    public DBean getD() {
        return d;
    }

    /**
     * Replaces only the reference. Code that fetched the previous DBean through getD() keeps
     * pointing at the old instance.
     */
    public void setD(DBean d) {
        this.d = d;
    }

    /**
     * Declared static so Gson can instantiate it without an enclosing WaterTaxDetailResult
     * instance; a non-static inner class would need an outer reference that Gson does not supply.
     */
    public static class DBean {

        /**
         * Gson fills a List-typed field with an ArrayList built in the order of the JSON array. An
         * empty array "[]" gives an empty list, while a missing or null "results" key leaves this
         * field null, so callers must tell the two cases apart before iterating.
         */
        @SerializedName("results")
        private List<ResultsBean> results;

        /**
         * Hands out the live list, so add, remove or sort calls by a caller change the contents
         * seen by anyone else reading this DBean.
         */
        public List<ResultsBean> getResults() {
            return results;
        }

        /**
         * Stores the given list reference as is, without a copy; later changes to that list by the
         * caller show through getResults().
         */
        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * One element of the "results" array. Keys absent from the element leave their fields at
         * default values (null here, 0 for Row). Keys that have no matching annotation are
         * skipped. If the same key appears twice in one element, Gson sets the field twice and the
         * later value wins.
         */
        public static class ResultsBean {

            /**
             * The JSON key "__metadata" differs from the Java name, so this annotation is what
             * binds them. Without it Gson would look for a key named "metadata" and this field
             * would stay null.
             */
            @SerializedName("__metadata")
            private MetadataBean metadata;
            /**
             * Every String field here goes through Gson's string adapter, which also accepts JSON
             * numbers and booleans. For example, 5 becomes "5" and true becomes "true", but a JSON
             * object or array in the same place makes parsing fail with JsonSyntaxException.
             */
            @SerializedName("SimulatedClearing")
            private String SimulatedClearing;
            @SerializedName("ZeroClearing")
            private String ZeroClearing;
            @SerializedName("SimulatedOi")
            private String SimulatedOi;
            @SerializedName("NotDisplay")
            private String NotDisplay;
            @SerializedName("DocNo")
            private String DocNo;
            @SerializedName("RepItem")
            private String RepItem;
            @SerializedName("Item")
            private String Item;
            @SerializedName("SubItem")
            private String SubItem;
            @SerializedName("CompCode")
            private String CompCode;
            @SerializedName("BusArea")
            private String BusArea;
            @SerializedName("Status")
            private String Status;
            @SerializedName("Buspartner")
            private String Buspartner;
            @SerializedName("Contract")
            private String Contract;
            @SerializedName("Contract2")
            private String Contract2;
            @SerializedName("ContAcct")
            private String ContAcct;
            @SerializedName("SubDoc")
            private String SubDoc;
            @SerializedName("DocCat")
            private String DocCat;
            @SerializedName("ApplArea")
            private String ApplArea;
            @SerializedName("MainTrans")
            private String MainTrans;
            @SerializedName("SubTrans")
            private String SubTrans;
            @SerializedName("Actdeterid")
            private String Actdeterid;
            @SerializedName("Division")
            private String Division;
            @SerializedName("GLAcct")
            private String GLAcct;
            @SerializedName("TaxCode")
            private String TaxCode;
            @SerializedName("DownPmnt")
            private String DownPmnt;
            @SerializedName("StatKey")
            private String StatKey;
            /**
             * Kept as raw text, unlike several other date-named fields below that are typed
             * Object. Only this String type guarantees callers a String, and any date parsing
             * happens outside this class.
             */
            @SerializedName("DocDate")
            private String DocDate;
            @SerializedName("PostDate")
            private String PostDate;
            @SerializedName("Text")
            private String Text;
            @SerializedName("NetDate")
            private String NetDate;
            @SerializedName("DiscDue")
            private String DiscDue;
            @SerializedName("OnlyOff")
            private String OnlyOff;
            /**
             * Typed Object, so Gson picks the Java type from the JSON token. Null gives null, a
             * string gives String, a number gives Double (3 becomes 3.0), an object gives a Map,
             * and an array gives a List.
             */
            @SerializedName("Deferral")
            private Object Deferral;
            @SerializedName("DiscRate")
            private String DiscRate;
            @SerializedName("NoDunning")
            private String NoDunning;
            @SerializedName("TranRate")
            private String TranRate;
            /**
             * Currency and CurrencyIso arrive under separate keys, and nothing in this class
             * checks that they agree or derives one from the other.
             */
            @SerializedName("Currency")
            private String Currency;
            @SerializedName("CurrencyIso")
            private String CurrencyIso;
            /**
             * Amounts are held as text, so the digits reach callers exactly as sent. Parsing
             * "12.50" with new BigDecimal keeps scale 2, while Double.parseDouble would yield 12.5
             * and binary rounding for values such as "0.10".
             */
            @SerializedName("AmountLocCurr")
            private String AmountLocCurr;
            @SerializedName("Amount")
            private String Amount;
            @SerializedName("AmountPar2Curr")
            private String AmountPar2Curr;
            @SerializedName("AmountPar3Curr")
            private String AmountPar3Curr;
            @SerializedName("DiscountBase")
            private String DiscountBase;
            /**
             * The tax amount keys are separate from the plain amount keys above; no total or ratio
             * between them is computed here.
             */
            @SerializedName("TaxAmountLocCurr")
            private String TaxAmountLocCurr;
            @SerializedName("TaxAmount")
            private String TaxAmount;
            @SerializedName("TaxAmountPar2Curr")
            private String TaxAmountPar2Curr;
            @SerializedName("TaxAmountPar3Curr")
            private String TaxAmountPar3Curr;
            @SerializedName("TaxAcct")
            private String TaxAcct;
            @SerializedName("OffsetTax")
            private String OffsetTax;
            @SerializedName("PmntBlock")
            private String PmntBlock;
            @SerializedName("PmntMeth")
            private String PmntMeth;
            @SerializedName("PersonNo")
            private String PersonNo;
            @SerializedName("Grouping")
            private String Grouping;
            @SerializedName("PeriodKey")
            private String PeriodKey;
            @SerializedName("ChgBlock")
            private String ChgBlock;
            /**
             * Typed Object like Deferral. A caller that casts the result to String gets
             * ClassCastException if the reply sent a number or object for this key, so check with
             * instanceof first.
             */
            @SerializedName("Cleardate")
            private Object Cleardate;
            @SerializedName("Cleardocno")
            private String Cleardocno;
            /**
             * Shares the Object typing of Cleardate. The two are filled independently, so one can
             * be null while the other is set.
             */
            @SerializedName("ClPostdte")
            private Object ClPostdte;
            @SerializedName("ClearReas")
            private String ClearReas;
            @SerializedName("ClrgCurr")
            private String ClrgCurr;
            @SerializedName("ClrgCurrIso")
            private String ClrgCurrIso;
            @SerializedName("AmountClear")
            private String AmountClear;
            @SerializedName("TaxAmountClear")
            private String TaxAmountClear;
            /**
             * Object-typed. A JSON number here arrives as Double, and a nested JSON object arrives
             * as a Map, so its inner keys must be read by map lookup rather than through a bean.
             */
            @SerializedName("ValDate")
            private Object ValDate;
            @SerializedName("Canceled")
            private String Canceled;
            @SerializedName("NoReps")
            private String NoReps;
            @SerializedName("RepetGrp")
            private String RepetGrp;
            @SerializedName("LineItem")
            private String LineItem;
            @SerializedName("DunnProc")
            private String DunnProc;
            @SerializedName("DunnBlock")
            private String DunnBlock;
            @SerializedName("CheckClng")
            private String CheckClng;
            @SerializedName("PlanGrp")
            private String PlanGrp;
            @SerializedName("PlanLevel")
            private String PlanLevel;
            @SerializedName("CmExDays")
            private String CmExDays;
            @SerializedName("AmountPlanned")
            private String AmountPlanned;
            @SerializedName("PartClrg")
            private String PartClrg;
            @SerializedName("Restrict")
            private String Restrict;
            @SerializedName("PaymntGrp")
            private String PaymntGrp;
            @SerializedName("IntBlock")
            private String IntBlock;
            @SerializedName("IntInfo")
            private String IntInfo;
            @SerializedName("Taxjurcode")
            private String Taxjurcode;
            /**
             * Object-typed as well; of the date-named fields, DocDate, PostDate and NetDate are
             * Strings while this one and the other Object-typed date fields can hold any
             * JSON-derived type.
             */
            @SerializedName("TaxDate")
            private Object TaxDate;
            @SerializedName("TradeId")
            private String TradeId;
            @SerializedName("Acctasscat")
            private String Acctasscat;
            @SerializedName("AcctAssgt")
            private String AcctAssgt;
            @SerializedName("DunIndic")
            private String DunIndic;
            @SerializedName("DocType")
            private String DocType;
            @SerializedName("Partner")
            private String Partner;
            @SerializedName("BkDetails")
            private String BkDetails;
            @SerializedName("AddrNo")
            private String AddrNo;
            @SerializedName("IntKey")
            private String IntKey;
            @SerializedName("EuroStat")
            private String EuroStat;
            @SerializedName("Reverseclg")
            private String Reverseclg;
            @SerializedName("Xrepetpos")
            private String Xrepetpos;
            @SerializedName("StatKeySrc")
            private String StatKeySrc;
            @SerializedName("RefDocNo")
            private String RefDocNo;
            @SerializedName("CollectionPos")
            private String CollectionPos;
            /**
             * This key and the two Dunn date keys that follow are all Object-typed, whereas the
             * other Dunn keys are Strings. Code that formats them together must handle both kinds.
             */
            @SerializedName("DunnRunDate")
            private Object DunnRunDate;
            @SerializedName("DunnIdentification")
            private String DunnIdentification;
            @SerializedName("DunnIssueDate")
            private Object DunnIssueDate;
            @SerializedName("DunnPrintDate")
            private Object DunnPrintDate;
            @SerializedName("DunnGroup")
            private String DunnGroup;
            @SerializedName("DunnLevel")
            private String DunnLevel;
            @SerializedName("DunnLevelType")
            private String DunnLevelType;
            @SerializedName("DunnLevelNew")
            private String DunnLevelNew;
            @SerializedName("DunnLevelOptional")
            private String DunnLevelOptional;
            @SerializedName("DunnNoticeCanceled")
            private String DunnNoticeCanceled;
            @SerializedName("ReturnReason")
            private String ReturnReason;
            /**
             * Object-typed, while its neighbouring Return keys are Strings; a null JSON value and
             * a missing key both leave this field null and cannot be told apart afterwards.
             */
            @SerializedName("ReturnValueDate")
            private Object ReturnValueDate;
            @SerializedName("NumberOfReturns")
            private String NumberOfReturns;
            @SerializedName("ReturnPaymentDoc")
            private String ReturnPaymentDoc;
            @SerializedName("ReturnDocument")
            private String ReturnDocument;
            @SerializedName("ReturnReasonText")
            private String ReturnReasonText;
            /**
             * Each Loc / non-Loc pair is two unrelated keys to this class. Reading AmountOpen
             * never falls back to AmountOpenLoc when the former is null; any such fallback must be
             * written by the caller.
             */
            @SerializedName("AmountOpenLoc")
            private String AmountOpenLoc;
            @SerializedName("AmountOpen")
            private String AmountOpen;
            @SerializedName("AmountTotalLoc")
            private String AmountTotalLoc;
            @SerializedName("AmountTotal")
            private String AmountTotal;
            @SerializedName("AmountClearedLoc")
            private String AmountClearedLoc;
            @SerializedName("AmountCleared")
            private String AmountCleared;
            @SerializedName("AmountDueLoc")
            private String AmountDueLoc;
            @SerializedName("AmountDue")
            private String AmountDue;
            @SerializedName("AmountDebitLoc")
            private String AmountDebitLoc;
            @SerializedName("AmountCreditLoc")
            private String AmountCreditLoc;
            @SerializedName("AmountDebit")
            private String AmountDebit;
            @SerializedName("AmountCredit")
            private String AmountCredit;
            /**
             * Running totals are taken as delivered for each row; this class does not accumulate
             * across the results list, so reordering the list does not recompute them.
             */
            @SerializedName("AmountRunTotalLoc")
            private String AmountRunTotalLoc;
            @SerializedName("AmountRunTotal")
            private String AmountRunTotal;
            @SerializedName("DunnAmount")
            private String DunnAmount;
            @SerializedName("DunnAmountLoc")
            private String DunnAmountLoc;
            /**
             * The Euro amount keys mirror the amount keys above by name only; none of them is
             * converted from or checked against the others here.
             */
            @SerializedName("EuroAmountLocCurr")
            private String EuroAmountLocCurr;
            @SerializedName("EuroAmount")
            private String EuroAmount;
            @SerializedName("EuroAmountOpenLoc")
            private String EuroAmountOpenLoc;
            @SerializedName("EuroAmountOpen")
            private String EuroAmountOpen;
            @SerializedName("EuroAmountTotalLoc")
            private String EuroAmountTotalLoc;
            @SerializedName("EuroAmountTotal")
            private String EuroAmountTotal;
            @SerializedName("EuroAmountClearedLoc")
            private String EuroAmountClearedLoc;
            @SerializedName("EuroAmountCleared")
            private String EuroAmountCleared;
            @SerializedName("EuroAmountDueLoc")
            private String EuroAmountDueLoc;
            @SerializedName("EuroAmountDue")
            private String EuroAmountDue;
            @SerializedName("EuroAmountDebitLoc")
            private String EuroAmountDebitLoc;
            @SerializedName("EuroAmountCreditLoc")
            private String EuroAmountCreditLoc;
            @SerializedName("EuroAmountDebit")
            private String EuroAmountDebit;
            @SerializedName("EuroAmountCredit")
            private String EuroAmountCredit;
            @SerializedName("DocTypeDescription")
            private String DocTypeDescription;
            @SerializedName("PaymentAmount")
            private String PaymentAmount;
            @SerializedName("PaymentCurrency")
            private String PaymentCurrency;
            @SerializedName("PaymentCurrencyIso")
            private String PaymentCurrencyIso;
            @SerializedName("LocCurrcy")
            private String LocCurrcy;
            @SerializedName("LocCurrcyIso")
            private String LocCurrcyIso;
            @SerializedName("Par2Currency")
            private String Par2Currency;
            @SerializedName("Par2CurrencyIso")
            private String Par2CurrencyIso;
            @SerializedName("Par3Currency")
            private String Par3Currency;
            @SerializedName("Par3CurrencyIso")
            private String Par3CurrencyIso;
            @SerializedName("DocnoClearedItem")
            private String DocnoClearedItem;
            /**
             * Both DiscRate and this key are Strings read from separate JSON keys, so a caller
             * choosing between them must decide which one to trust.
             */
            @SerializedName("DiscRateChar")
            private String DiscRateChar;
            @SerializedName("TranRateChar")
            private String TranRateChar;
            @SerializedName("AmountDeductionLoc")
            private String AmountDeductionLoc;
            @SerializedName("AmountDeduction")
            private String AmountDeduction;
            @SerializedName("DueItem")
            private String DueItem;
            @SerializedName("DownPaymentItem")
            private String DownPaymentItem;
            /**
             * The only primitive field in the class. A missing key or JSON null leaves it at 0. A
             * quoted "7" is accepted as 7, while 7.5 or a value beyond the int range, such as
             * 3000000000, makes Gson throw JsonSyntaxException and abort the whole parse.
             */
            @SerializedName("Row")
            private int Row;
            @SerializedName("FmCategory")
            private String FmCategory;
            @SerializedName("FmOrigArea")
            private String FmOrigArea;
            @SerializedName("CmmtItem")
            private String CmmtItem;
            @SerializedName("FundsCtr")
            private String FundsCtr;
            @SerializedName("Fund")
            private String Fund;
            @SerializedName("FuncArea")
            private String FuncArea;
            /**
             * This group of WTax fields keeps Java names equal to their keys; their setters
             * therefore take parameters with the same names and must assign through this.
             */
            @SerializedName("WTaxCode")
            private String WTaxCode;
            @SerializedName("WTaxSuppl")
            private String WTaxSuppl;
            @SerializedName("WTaxLicat")
            private String WTaxLicat;
            @SerializedName("WTaxBase")
            private String WTaxBase;
            @SerializedName("WTaxAmount")
            private String WTaxAmount;
            @SerializedName("ExemptNo")
            private String ExemptNo;
            @SerializedName("ClassKey")
            private String ClassKey;
            @SerializedName("SubApplication")
            private String SubApplication;
            @SerializedName("TaxAmountGl")
            private String TaxAmountGl;
            @SerializedName("CurrencyGl")
            private String CurrencyGl;
            @SerializedName("CurrencyGlIso")
            private String CurrencyGlIso;
            @SerializedName("AmountGl")
            private String AmountGl;
            @SerializedName("Measure")
            private String Measure;
            @SerializedName("GrantNbr")
            private String GrantNbr;
            @SerializedName("FiscYear")
            private String FiscYear;
            @SerializedName("Segment")
            private String Segment;
            @SerializedName("StatTaxAmount")
            private String StatTaxAmount;
            @SerializedName("FinalRecipient")
            private String FinalRecipient;
            @SerializedName("ReferencePosition")
            private String ReferencePosition;
            @SerializedName("ExternalSystem")
            private String ExternalSystem;
            @SerializedName("PortionTaxAmountLoc")
            private String PortionTaxAmountLoc;
            @SerializedName("FundLong")
            private String FundLong;
            @SerializedName("CrdDetails")
            private String CrdDetails;
            @SerializedName("ReferenceItem")
            private String ReferenceItem;
            @SerializedName("OtherTaxCode")
            private String OtherTaxCode;
            @SerializedName("TaxCategory")
            private String TaxCategory;
            @SerializedName("SenderId")
            private String SenderId;
            @SerializedName("ProfitCtr")
            private String ProfitCtr;
            @SerializedName("BudgetPeriod")
            private String BudgetPeriod;
            @SerializedName("ContractPos")
            private String ContractPos;
            @SerializedName("Collstrat")
            private String Collstrat;
            @SerializedName("Collstep")
            private String Collstep;
            @SerializedName("Collsteplevel")
            private String Collsteplevel;
            /**
             * When adding a field after this one, give its annotation a key not already used in
             * this class. Gson throws IllegalArgumentException when it builds the adapter for a
             * class that declares two fields with the same JSON name.
             */
            @SerializedName("BillDetails")
            private String BillDetails;

            /**
             * Returns null for an element whose JSON carried no "__metadata" object, so
             * getMetadata().getId() needs a null check first.
             */
            public MetadataBean getMetadata() {
                return metadata;
            }

            /**
             * Stores the reference; the MetadataBean is not copied, so later edits to it through
             * either holder are shared.
             */
            public void setMetadata(MetadataBean metadata) {
                this.metadata = metadata;
            }

            /**
             * Plain accessor; like the other String getters below it returns null, not an empty
             * string, when the key was absent.
             */
            public String getSimulatedClearing() {
                return SimulatedClearing;
            }

            /**
             * Assigns without this because the capitalised field name differs from the lower-case
             * parameter, so the name resolves to the field.
             */
            public void setSimulatedClearing(String simulatedClearing) {
                SimulatedClearing = simulatedClearing;
            }

            public String getZeroClearing() {
                return ZeroClearing;
            }

            public void setZeroClearing(String zeroClearing) {
                ZeroClearing = zeroClearing;
            }

            public String getSimulatedOi() {
                return SimulatedOi;
            }

            public void setSimulatedOi(String simulatedOi) {
                SimulatedOi = simulatedOi;
            }

            public String getNotDisplay() {
                return NotDisplay;
            }

            public void setNotDisplay(String notDisplay) {
                NotDisplay = notDisplay;
            }

            public String getDocNo() {
                return DocNo;
            }

            public void setDocNo(String docNo) {
                DocNo = docNo;
            }

            public String getRepItem() {
                return RepItem;
            }

            public void setRepItem(String repItem) {
                RepItem = repItem;
            }

            public String getItem() {
                return Item;
            }

            public void setItem(String item) {
                Item = item;
            }

            public String getSubItem() {
                return SubItem;
            }

            public void setSubItem(String subItem) {
                SubItem = subItem;
            }

            public String getCompCode() {
                return CompCode;
            }

            public void setCompCode(String compCode) {
                CompCode = compCode;
            }

            public String getBusArea() {
                return BusArea;
            }

            public void setBusArea(String busArea) {
                BusArea = busArea;
            }

            public String getStatus() {
                return Status;
            }

            public void setStatus(String status) {
                Status = status;
            }

            public String getBuspartner() {
                return Buspartner;
            }

            public void setBuspartner(String buspartner) {
                Buspartner = buspartner;
            }

            public String getContract() {
                return Contract;
            }

            public void setContract(String contract) {
                Contract = contract;
            }

            public String getContract2() {
                return Contract2;
            }

            public void setContract2(String contract2) {
                Contract2 = contract2;
            }

            public String getContAcct() {
                return ContAcct;
            }

            public void setContAcct(String contAcct) {
                ContAcct = contAcct;
            }

            public String getSubDoc() {
                return SubDoc;
            }

            public void setSubDoc(String subDoc) {
                SubDoc = subDoc;
            }

            public String getDocCat() {
                return DocCat;
            }

            public void setDocCat(String docCat) {
                DocCat = docCat;
            }

            public String getApplArea() {
                return ApplArea;
            }

            public void setApplArea(String applArea) {
                ApplArea = applArea;
            }

            public String getMainTrans() {
                return MainTrans;
            }

            public void setMainTrans(String mainTrans) {
                MainTrans = mainTrans;
            }

            public String getSubTrans() {
                return SubTrans;
            }

            public void setSubTrans(String subTrans) {
                SubTrans = subTrans;
            }

            public String getActdeterid() {
                return Actdeterid;
            }

            public void setActdeterid(String actdeterid) {
                Actdeterid = actdeterid;
            }

            public String getDivision() {
                return Division;
            }

            public void setDivision(String division) {
                Division = division;
            }

            /**
             * Returns the text under key "GLAcct" unchanged.
             */
            public String getGLAcct() {
                return GLAcct;
            }

            /**
             * The parameter shares the field's exact name and hides it, so this. is required. A
             * bare GLAcct = GLAcct would assign the parameter to itself and leave the field
             * unchanged.
             */
            public void setGLAcct(String GLAcct) {
                this.GLAcct = GLAcct;
            }

            public String getTaxCode() {
                return TaxCode;
            }

            public void setTaxCode(String taxCode) {
                TaxCode = taxCode;
            }

            public String getDownPmnt() {
                return DownPmnt;
            }

            public void setDownPmnt(String downPmnt) {
                DownPmnt = downPmnt;
            }

            public String getStatKey() {
                return StatKey;
            }

            public void setStatKey(String statKey) {
                StatKey = statKey;
            }

            public String getDocDate() {
                return DocDate;
            }

            public void setDocDate(String docDate) {
                DocDate = docDate;
            }

            public String getPostDate() {
                return PostDate;
            }

            public void setPostDate(String postDate) {
                PostDate = postDate;
            }

            public String getText() {
                return Text;
            }

            public void setText(String text) {
                Text = text;
            }

            public String getNetDate() {
                return NetDate;
            }

            public void setNetDate(String netDate) {
                NetDate = netDate;
            }

            public String getDiscDue() {
                return DiscDue;
            }

            public void setDiscDue(String discDue) {
                DiscDue = discDue;
            }

            public String getOnlyOff() {
                return OnlyOff;
            }

            public void setOnlyOff(String onlyOff) {
                OnlyOff = onlyOff;
            }

            /**
             * Callers must test the runtime type with instanceof before use, since the value may
             * be a String, Double, Boolean, Map, List or null depending on the JSON.
             */
            public Object getDeferral() {
                return Deferral;
            }

            /**
             * Accepts any object. When serialising, Gson writes it using the runtime type of
             * whatever was stored, so a Map becomes a JSON object and a Double becomes a JSON
             * number.
             */
            public void setDeferral(Object deferral) {
                Deferral = deferral;
            }

            public String getDiscRate() {
                return DiscRate;
            }

            public void setDiscRate(String discRate) {
                DiscRate = discRate;
            }

            public String getNoDunning() {
                return NoDunning;
            }

            public void setNoDunning(String noDunning) {
                NoDunning = noDunning;
            }

            public String getTranRate() {
                return TranRate;
            }

            public void setTranRate(String tranRate) {
                TranRate = tranRate;
            }

            public String getCurrency() {
                return Currency;
            }

            public void setCurrency(String currency) {
                Currency = currency;
            }

            public String getCurrencyIso() {
                return CurrencyIso;
            }

            public void setCurrencyIso(String currencyIso) {
                CurrencyIso = currencyIso;
            }

            public String getAmountLocCurr() {
                return AmountLocCurr;
            }

            public void setAmountLocCurr(String amountLocCurr) {
                AmountLocCurr = amountLocCurr;
            }

            /**
             * Returns the raw text, so a comparison such as "10.0" versus "10" is a string
             * comparison unless the caller parses both first.
             */
            public String getAmount() {
                return Amount;
            }

            public void setAmount(String amount) {
                Amount = amount;
            }

            public String getAmountPar2Curr() {
                return AmountPar2Curr;
            }

            public void setAmountPar2Curr(String amountPar2Curr) {
                AmountPar2Curr = amountPar2Curr;
            }

            public String getAmountPar3Curr() {
                return AmountPar3Curr;
            }

            public void setAmountPar3Curr(String amountPar3Curr) {
                AmountPar3Curr = amountPar3Curr;
            }

            public String getDiscountBase() {
                return DiscountBase;
            }

            public void setDiscountBase(String discountBase) {
                DiscountBase = discountBase;
            }

            public String getTaxAmountLocCurr() {
                return TaxAmountLocCurr;
            }

            public void setTaxAmountLocCurr(String taxAmountLocCurr) {
                TaxAmountLocCurr = taxAmountLocCurr;
            }

            public String getTaxAmount() {
                return TaxAmount;
            }

            public void setTaxAmount(String taxAmount) {
                TaxAmount = taxAmount;
            }

            public String getTaxAmountPar2Curr() {
                return TaxAmountPar2Curr;
            }

            public void setTaxAmountPar2Curr(String taxAmountPar2Curr) {
                TaxAmountPar2Curr = taxAmountPar2Curr;
            }

            public String getTaxAmountPar3Curr() {
                return TaxAmountPar3Curr;
            }

            public void setTaxAmountPar3Curr(String taxAmountPar3Curr) {
                TaxAmountPar3Curr = taxAmountPar3Curr;
            }

            public String getTaxAcct() {
                return TaxAcct;
            }

            public void setTaxAcct(String taxAcct) {
                TaxAcct = taxAcct;
            }

            public String getOffsetTax() {
                return OffsetTax;
            }

            public void setOffsetTax(String offsetTax) {
                OffsetTax = offsetTax;
            }

            public String getPmntBlock() {
                return PmntBlock;
            }

            public void setPmntBlock(String pmntBlock) {
                PmntBlock = pmntBlock;
            }

            public String getPmntMeth() {
                return PmntMeth;
            }

            public void setPmntMeth(String pmntMeth) {
                PmntMeth = pmntMeth;
            }

            public String getPersonNo() {
                return PersonNo;
            }

            public void setPersonNo(String personNo) {
                PersonNo = personNo;
            }

            public String getGrouping() {
                return Grouping;
            }

            public void setGrouping(String grouping) {
                Grouping = grouping;
            }

            public String getPeriodKey() {
                return PeriodKey;
            }

            public void setPeriodKey(String periodKey) {
                PeriodKey = periodKey;
            }

            public String getChgBlock() {
                return ChgBlock;
            }

            public void setChgBlock(String chgBlock) {
                ChgBlock = chgBlock;
            }

            /**
             * Same rule as getDeferral: check the runtime type before casting the value returned
             * here.
             */
            public Object getCleardate() {
                return Cleardate;
            }

            public void setCleardate(Object cleardate) {
                Cleardate = cleardate;
            }

            public String getCleardocno() {
                return Cleardocno;
            }

            public void setCleardocno(String cleardocno) {
                Cleardocno = cleardocno;
            }

            public Object getClPostdte() {
                return ClPostdte;
            }

            public void setClPostdte(Object clPostdte) {
                ClPostdte = clPostdte;
            }

            public String getClearReas() {
                return ClearReas;
            }

            public void setClearReas(String clearReas) {
                ClearReas = clearReas;
            }

            public String getClrgCurr() {
                return ClrgCurr;
            }

            public void setClrgCurr(String clrgCurr) {
                ClrgCurr = clrgCurr;
            }

            public String getClrgCurrIso() {
                return ClrgCurrIso;
            }

            public void setClrgCurrIso(String clrgCurrIso) {
                ClrgCurrIso = clrgCurrIso;
            }

            public String getAmountClear() {
                return AmountClear;
            }

            public void setAmountClear(String amountClear) {
                AmountClear = amountClear;
            }

            public String getTaxAmountClear() {
                return TaxAmountClear;
            }

            public void setTaxAmountClear(String taxAmountClear) {
                TaxAmountClear = taxAmountClear;
            }

            public Object getValDate() {
                return ValDate;
            }

            public void setValDate(Object valDate) {
                ValDate = valDate;
            }

            public String getCanceled() {
                return Canceled;
            }

            public void setCanceled(String canceled) {
                Canceled = canceled;
            }

            public String getNoReps() {
                return NoReps;
            }

            public void setNoReps(String noReps) {
                NoReps = noReps;
            }

            public String getRepetGrp() {
                return RepetGrp;
            }

            public void setRepetGrp(String repetGrp) {
                RepetGrp = repetGrp;
            }

            public String getLineItem() {
                return LineItem;
            }

            public void setLineItem(String lineItem) {
                LineItem = lineItem;
            }

            public String getDunnProc() {
                return DunnProc;
            }

            public void setDunnProc(String dunnProc) {
                DunnProc = dunnProc;
            }

            public String getDunnBlock() {
                return DunnBlock;
            }

            public void setDunnBlock(String dunnBlock) {
                DunnBlock = dunnBlock;
            }

            public String getCheckClng() {
                return CheckClng;
            }

            public void setCheckClng(String checkClng) {
                CheckClng = checkClng;
            }

            public String getPlanGrp() {
                return PlanGrp;
            }

            public void setPlanGrp(String planGrp) {
                PlanGrp = planGrp;
            }

            public String getPlanLevel() {
                return PlanLevel;
            }

            public void setPlanLevel(String planLevel) {
                PlanLevel = planLevel;
            }

            public String getCmExDays() {
                return CmExDays;
            }

            public void setCmExDays(String cmExDays) {
                CmExDays = cmExDays;
            }

            public String getAmountPlanned() {
                return AmountPlanned;
            }

            public void setAmountPlanned(String amountPlanned) {
                AmountPlanned = amountPlanned;
            }

            public String getPartClrg() {
                return PartClrg;
            }

            public void setPartClrg(String partClrg) {
                PartClrg = partClrg;
            }

            public String getRestrict() {
                return Restrict;
            }

            public void setRestrict(String restrict) {
                Restrict = restrict;
            }

            public String getPaymntGrp() {
                return PaymntGrp;
            }

            public void setPaymntGrp(String paymntGrp) {
                PaymntGrp = paymntGrp;
            }

            public String getIntBlock() {
                return IntBlock;
            }

            public void setIntBlock(String intBlock) {
                IntBlock = intBlock;
            }

            public String getIntInfo() {
                return IntInfo;
            }

            public void setIntInfo(String intInfo) {
                IntInfo = intInfo;
            }

            public String getTaxjurcode() {
                return Taxjurcode;
            }

            public void setTaxjurcode(String taxjurcode) {
                Taxjurcode = taxjurcode;
            }

            /**
             * Returns whatever Gson built for "TaxDate"; a JSON string yields a String that still
             * needs parsing by the caller.
             */
            public Object getTaxDate() {
                return TaxDate;
            }

            public void setTaxDate(Object taxDate) {
                TaxDate = taxDate;
            }

            public String getTradeId() {
                return TradeId;
            }

            public void setTradeId(String tradeId) {
                TradeId = tradeId;
            }

            public String getAcctasscat() {
                return Acctasscat;
            }

            public void setAcctasscat(String acctasscat) {
                Acctasscat = acctasscat;
            }

            public String getAcctAssgt() {
                return AcctAssgt;
            }

            public void setAcctAssgt(String acctAssgt) {
                AcctAssgt = acctAssgt;
            }

            public String getDunIndic() {
                return DunIndic;
            }

            public void setDunIndic(String dunIndic) {
                DunIndic = dunIndic;
            }

            public String getDocType() {
                return DocType;
            }

            public void setDocType(String docType) {
                DocType = docType;
            }

            public String getPartner() {
                return Partner;
            }

            public void setPartner(String partner) {
                Partner = partner;
            }

            public String getBkDetails() {
                return BkDetails;
            }

            public void setBkDetails(String bkDetails) {
                BkDetails = bkDetails;
            }

            public String getAddrNo() {
                return AddrNo;
            }

            public void setAddrNo(String addrNo) {
                AddrNo = addrNo;
            }

            public String getIntKey() {
                return IntKey;
            }

            public void setIntKey(String intKey) {
                IntKey = intKey;
            }

            public String getEuroStat() {
                return EuroStat;
            }

            public void setEuroStat(String euroStat) {
                EuroStat = euroStat;
            }

            public String getReverseclg() {
                return Reverseclg;
            }

            public void setReverseclg(String reverseclg) {
                Reverseclg = reverseclg;
            }

            public String getXrepetpos() {
                return Xrepetpos;
            }

            public void setXrepetpos(String xrepetpos) {
                Xrepetpos = xrepetpos;
            }

            public String getStatKeySrc() {
                return StatKeySrc;
            }

            public void setStatKeySrc(String statKeySrc) {
                StatKeySrc = statKeySrc;
            }

            public String getRefDocNo() {
                return RefDocNo;
            }

            public void setRefDocNo(String refDocNo) {
                RefDocNo = refDocNo;
            }

            public String getCollectionPos() {
                return CollectionPos;
            }

            public void setCollectionPos(String collectionPos) {
                CollectionPos = collectionPos;
            }

            /**
             * Object-typed getter; a JSON number here comes back as Double even when it has no
             * fraction, for example 20 becomes 20.0.
             */
            public Object getDunnRunDate() {
                return DunnRunDate;
            }

            public void setDunnRunDate(Object dunnRunDate) {
                DunnRunDate = dunnRunDate;
            }

            public String getDunnIdentification() {
                return DunnIdentification;
            }

            public void setDunnIdentification(String dunnIdentification) {
                DunnIdentification = dunnIdentification;
            }

            public Object getDunnIssueDate() {
                return DunnIssueDate;
            }

            public void setDunnIssueDate(Object dunnIssueDate) {
                DunnIssueDate = dunnIssueDate;
            }

            public Object getDunnPrintDate() {
                return DunnPrintDate;
            }

            public void setDunnPrintDate(Object dunnPrintDate) {
                DunnPrintDate = dunnPrintDate;
            }

            public String getDunnGroup() {
                return DunnGroup;
            }

            public void setDunnGroup(String dunnGroup) {
                DunnGroup = dunnGroup;
            }

            public String getDunnLevel() {
                return DunnLevel;
            }

            public void setDunnLevel(String dunnLevel) {
                DunnLevel = dunnLevel;
            }

            public String getDunnLevelType() {
                return DunnLevelType;
            }

            public void setDunnLevelType(String dunnLevelType) {
                DunnLevelType = dunnLevelType;
            }

            public String getDunnLevelNew() {
                return DunnLevelNew;
            }

            public void setDunnLevelNew(String dunnLevelNew) {
                DunnLevelNew = dunnLevelNew;
            }

            public String getDunnLevelOptional() {
                return DunnLevelOptional;
            }

            public void setDunnLevelOptional(String dunnLevelOptional) {
                DunnLevelOptional = dunnLevelOptional;
            }

            public String getDunnNoticeCanceled() {
                return DunnNoticeCanceled;
            }

            public void setDunnNoticeCanceled(String dunnNoticeCanceled) {
                DunnNoticeCanceled = dunnNoticeCanceled;
            }

            public String getReturnReason() {
                return ReturnReason;
            }

            public void setReturnReason(String returnReason) {
                ReturnReason = returnReason;
            }

            /**
             * Returns null both when "ReturnValueDate" was missing and when it was JSON null.
             */
            public Object getReturnValueDate() {
                return ReturnValueDate;
            }

            public void setReturnValueDate(Object returnValueDate) {
                ReturnValueDate = returnValueDate;
            }

            public String getNumberOfReturns() {
                return NumberOfReturns;
            }

            public void setNumberOfReturns(String numberOfReturns) {
                NumberOfReturns = numberOfReturns;
            }

            public String getReturnPaymentDoc() {
                return ReturnPaymentDoc;
            }

            public void setReturnPaymentDoc(String returnPaymentDoc) {
                ReturnPaymentDoc = returnPaymentDoc;
            }

            public String getReturnDocument() {
                return ReturnDocument;
            }

            public void setReturnDocument(String returnDocument) {
                ReturnDocument = returnDocument;
            }

            public String getReturnReasonText() {
                return ReturnReasonText;
            }

            public void setReturnReasonText(String returnReasonText) {
                ReturnReasonText = returnReasonText;
            }

            /**
             * Returns the open amount text exactly as delivered; an empty string stays empty and
             * is not treated as zero here.
             */
            public String getAmountOpenLoc() {
                return AmountOpenLoc;
            }

            public void setAmountOpenLoc(String amountOpenLoc) {
                AmountOpenLoc = amountOpenLoc;
            }

            public String getAmountOpen() {
                return AmountOpen;
            }

            public void setAmountOpen(String amountOpen) {
                AmountOpen = amountOpen;
            }

            public String getAmountTotalLoc() {
                return AmountTotalLoc;
            }

            public void setAmountTotalLoc(String amountTotalLoc) {
                AmountTotalLoc = amountTotalLoc;
            }

            public String getAmountTotal() {
                return AmountTotal;
            }

            public void setAmountTotal(String amountTotal) {
                AmountTotal = amountTotal;
            }

            public String getAmountClearedLoc() {
                return AmountClearedLoc;
            }

            public void setAmountClearedLoc(String amountClearedLoc) {
                AmountClearedLoc = amountClearedLoc;
            }

            public String getAmountCleared() {
                return AmountCleared;
            }

            public void setAmountCleared(String amountCleared) {
                AmountCleared = amountCleared;
            }

            public String getAmountDueLoc() {
                return AmountDueLoc;
            }

            public void setAmountDueLoc(String amountDueLoc) {
                AmountDueLoc = amountDueLoc;
            }

            public String getAmountDue() {
                return AmountDue;
            }

            public void setAmountDue(String amountDue) {
                AmountDue = amountDue;
            }

            public String getAmountDebitLoc() {
                return AmountDebitLoc;
            }

            public void setAmountDebitLoc(String amountDebitLoc) {
                AmountDebitLoc = amountDebitLoc;
            }

            public String getAmountCreditLoc() {
                return AmountCreditLoc;
            }

            public void setAmountCreditLoc(String amountCreditLoc) {
                AmountCreditLoc = amountCreditLoc;
            }

            public String getAmountDebit() {
                return AmountDebit;
            }

            public void setAmountDebit(String amountDebit) {
                AmountDebit = amountDebit;
            }

            public String getAmountCredit() {
                return AmountCredit;
            }

            public void setAmountCredit(String amountCredit) {
                AmountCredit = amountCredit;
            }

            public String getAmountRunTotalLoc() {
                return AmountRunTotalLoc;
            }

            public void setAmountRunTotalLoc(String amountRunTotalLoc) {
                AmountRunTotalLoc = amountRunTotalLoc;
            }

            public String getAmountRunTotal() {
                return AmountRunTotal;
            }

            public void setAmountRunTotal(String amountRunTotal) {
                AmountRunTotal = amountRunTotal;
            }

            public String getDunnAmount() {
                return DunnAmount;
            }

            public void setDunnAmount(String dunnAmount) {
                DunnAmount = dunnAmount;
            }

            public String getDunnAmountLoc() {
                return DunnAmountLoc;
            }

            public void setDunnAmountLoc(String dunnAmountLoc) {
                DunnAmountLoc = dunnAmountLoc;
            }

            public String getEuroAmountLocCurr() {
                return EuroAmountLocCurr;
            }

            public void setEuroAmountLocCurr(String euroAmountLocCurr) {
                EuroAmountLocCurr = euroAmountLocCurr;
            }

            public String getEuroAmount() {
                return EuroAmount;
            }

            public void setEuroAmount(String euroAmount) {
                EuroAmount = euroAmount;
            }

            public String getEuroAmountOpenLoc() {
                return EuroAmountOpenLoc;
            }

            public void setEuroAmountOpenLoc(String euroAmountOpenLoc) {
                EuroAmountOpenLoc = euroAmountOpenLoc;
            }

            public String getEuroAmountOpen() {
                return EuroAmountOpen;
            }

            public void setEuroAmountOpen(String euroAmountOpen) {
                EuroAmountOpen = euroAmountOpen;
            }

            public String getEuroAmountTotalLoc() {
                return EuroAmountTotalLoc;
            }

            public void setEuroAmountTotalLoc(String euroAmountTotalLoc) {
                EuroAmountTotalLoc = euroAmountTotalLoc;
            }

            public String getEuroAmountTotal() {
                return EuroAmountTotal;
            }

            public void setEuroAmountTotal(String euroAmountTotal) {
                EuroAmountTotal = euroAmountTotal;
            }

            public String getEuroAmountClearedLoc() {
                return EuroAmountClearedLoc;
            }

            public void setEuroAmountClearedLoc(String euroAmountClearedLoc) {
                EuroAmountClearedLoc = euroAmountClearedLoc;
            }

            public String getEuroAmountCleared() {
                return EuroAmountCleared;
            }

            public void setEuroAmountCleared(String euroAmountCleared) {
                EuroAmountCleared = euroAmountCleared;
            }

            public String getEuroAmountDueLoc() {
                return EuroAmountDueLoc;
            }

            public void setEuroAmountDueLoc(String euroAmountDueLoc) {
                EuroAmountDueLoc = euroAmountDueLoc;
            }

            public String getEuroAmountDue() {
                return EuroAmountDue;
            }

            public void setEuroAmountDue(String euroAmountDue) {
                EuroAmountDue = euroAmountDue;
            }

            public String getEuroAmountDebitLoc() {
                return EuroAmountDebitLoc;
            }

            public void setEuroAmountDebitLoc(String euroAmountDebitLoc) {
                EuroAmountDebitLoc = euroAmountDebitLoc;
            }

            public String getEuroAmountCreditLoc() {
                return EuroAmountCreditLoc;
            }

            public void setEuroAmountCreditLoc(String euroAmountCreditLoc) {
                EuroAmountCreditLoc = euroAmountCreditLoc;
            }

            public String getEuroAmountDebit() {
                return EuroAmountDebit;
            }

            public void setEuroAmountDebit(String euroAmountDebit) {
                EuroAmountDebit = euroAmountDebit;
            }

            public String getEuroAmountCredit() {
                return EuroAmountCredit;
            }

            public void setEuroAmountCredit(String euroAmountCredit) {
                EuroAmountCredit = euroAmountCredit;
            }

            public String getDocTypeDescription() {
                return DocTypeDescription;
            }

            public void setDocTypeDescription(String docTypeDescription) {
                DocTypeDescription = docTypeDescription;
            }

            public String getPaymentAmount() {
                return PaymentAmount;
            }

            public void setPaymentAmount(String paymentAmount) {
                PaymentAmount = paymentAmount;
            }

            public String getPaymentCurrency() {
                return PaymentCurrency;
            }

            public void setPaymentCurrency(String paymentCurrency) {
                PaymentCurrency = paymentCurrency;
            }

            public String getPaymentCurrencyIso() {
                return PaymentCurrencyIso;
            }

            public void setPaymentCurrencyIso(String paymentCurrencyIso) {
                PaymentCurrencyIso = paymentCurrencyIso;
            }

            public String getLocCurrcy() {
                return LocCurrcy;
            }

            public void setLocCurrcy(String locCurrcy) {
                LocCurrcy = locCurrcy;
            }

            public String getLocCurrcyIso() {
                return LocCurrcyIso;
            }

            public void setLocCurrcyIso(String locCurrcyIso) {
                LocCurrcyIso = locCurrcyIso;
            }

            public String getPar2Currency() {
                return Par2Currency;
            }

            public void setPar2Currency(String par2Currency) {
                Par2Currency = par2Currency;
            }

            public String getPar2CurrencyIso() {
                return Par2CurrencyIso;
            }

            public void setPar2CurrencyIso(String par2CurrencyIso) {
                Par2CurrencyIso = par2CurrencyIso;
            }

            public String getPar3Currency() {
                return Par3Currency;
            }

            public void setPar3Currency(String par3Currency) {
                Par3Currency = par3Currency;
            }

            public String getPar3CurrencyIso() {
                return Par3CurrencyIso;
            }

            public void setPar3CurrencyIso(String par3CurrencyIso) {
                Par3CurrencyIso = par3CurrencyIso;
            }

            public String getDocnoClearedItem() {
                return DocnoClearedItem;
            }

            public void setDocnoClearedItem(String docnoClearedItem) {
                DocnoClearedItem = docnoClearedItem;
            }

            public String getDiscRateChar() {
                return DiscRateChar;
            }

            public void setDiscRateChar(String discRateChar) {
                DiscRateChar = discRateChar;
            }

            public String getTranRateChar() {
                return TranRateChar;
            }

            public void setTranRateChar(String tranRateChar) {
                TranRateChar = tranRateChar;
            }

            public String getAmountDeductionLoc() {
                return AmountDeductionLoc;
            }

            public void setAmountDeductionLoc(String amountDeductionLoc) {
                AmountDeductionLoc = amountDeductionLoc;
            }

            public String getAmountDeduction() {
                return AmountDeduction;
            }

            public void setAmountDeduction(String amountDeduction) {
                AmountDeduction = amountDeduction;
            }

            public String getDueItem() {
                return DueItem;
            }

            public void setDueItem(String dueItem) {
                DueItem = dueItem;
            }

            public String getDownPaymentItem() {
                return DownPaymentItem;
            }

            public void setDownPaymentItem(String downPaymentItem) {
                DownPaymentItem = downPaymentItem;
            }

            /**
             * Returns 0 both when "Row" was absent or null and when it was sent as 0, so callers
             * cannot use 0 to detect a missing row number.
             */
            public int getRow() {
                return Row;
            }

            /**
             * Unlike the String fields, this value is always written when the object is serialised
             * with Gson, even at 0, because a primitive cannot be null and default Gson output
             * skips only null fields.
             */
            public void setRow(int row) {
                Row = row;
            }

            public String getFmCategory() {
                return FmCategory;
            }

            public void setFmCategory(String fmCategory) {
                FmCategory = fmCategory;
            }

            public String getFmOrigArea() {
                return FmOrigArea;
            }

            public void setFmOrigArea(String fmOrigArea) {
                FmOrigArea = fmOrigArea;
            }

            public String getCmmtItem() {
                return CmmtItem;
            }

            public void setCmmtItem(String cmmtItem) {
                CmmtItem = cmmtItem;
            }

            public String getFundsCtr() {
                return FundsCtr;
            }

            public void setFundsCtr(String fundsCtr) {
                FundsCtr = fundsCtr;
            }

            public String getFund() {
                return Fund;
            }

            public void setFund(String fund) {
                Fund = fund;
            }

            public String getFuncArea() {
                return FuncArea;
            }

            public void setFuncArea(String funcArea) {
                FuncArea = funcArea;
            }

            public String getWTaxCode() {
                return WTaxCode;
            }

            /**
             * Parameter and field share the name WTaxCode, so this. selects the field; without it
             * the setter would silently do nothing.
             */
            public void setWTaxCode(String WTaxCode) {
                this.WTaxCode = WTaxCode;
            }

            public String getWTaxSuppl() {
                return WTaxSuppl;
            }

            /**
             * Same shadowing as setWTaxCode: this. is what makes the field change.
             */
            public void setWTaxSuppl(String WTaxSuppl) {
                this.WTaxSuppl = WTaxSuppl;
            }

            public String getWTaxLicat() {
                return WTaxLicat;
            }

            /**
             * The parameter name hides the field, so removing this. would turn the line into a
             * self-assignment of the parameter.
             */
            public void setWTaxLicat(String WTaxLicat) {
                this.WTaxLicat = WTaxLicat;
            }

            public String getWTaxBase() {
                return WTaxBase;
            }

            /**
             * Assigns through this. because the parameter hides the field of the same name.
             */
            public void setWTaxBase(String WTaxBase) {
                this.WTaxBase = WTaxBase;
            }

            public String getWTaxAmount() {
                return WTaxAmount;
            }

            /**
             * Same pattern as the other WTax setters: this. is required, since the parameter hides
             * the field.
             */
            public void setWTaxAmount(String WTaxAmount) {
                this.WTaxAmount = WTaxAmount;
            }

            public String getExemptNo() {
                return ExemptNo;
            }

            public void setExemptNo(String exemptNo) {
                ExemptNo = exemptNo;
            }

            public String getClassKey() {
                return ClassKey;
            }

            public void setClassKey(String classKey) {
                ClassKey = classKey;
            }

            public String getSubApplication() {
                return SubApplication;
            }

            public void setSubApplication(String subApplication) {
                SubApplication = subApplication;
            }

            public String getTaxAmountGl() {
                return TaxAmountGl;
            }

            public void setTaxAmountGl(String taxAmountGl) {
                TaxAmountGl = taxAmountGl;
            }

            public String getCurrencyGl() {
                return CurrencyGl;
            }

            public void setCurrencyGl(String currencyGl) {
                CurrencyGl = currencyGl;
            }

            public String getCurrencyGlIso() {
                return CurrencyGlIso;
            }

            public void setCurrencyGlIso(String currencyGlIso) {
                CurrencyGlIso = currencyGlIso;
            }

            public String getAmountGl() {
                return AmountGl;
            }

            public void setAmountGl(String amountGl) {
                AmountGl = amountGl;
            }

            public String getMeasure() {
                return Measure;
            }

            public void setMeasure(String measure) {
                Measure = measure;
            }

            public String getGrantNbr() {
                return GrantNbr;
            }

            public void setGrantNbr(String grantNbr) {
                GrantNbr = grantNbr;
            }

            public String getFiscYear() {
                return FiscYear;
            }

            public void setFiscYear(String fiscYear) {
                FiscYear = fiscYear;
            }

            public String getSegment() {
                return Segment;
            }

            public void setSegment(String segment) {
                Segment = segment;
            }

            public String getStatTaxAmount() {
                return StatTaxAmount;
            }

            public void setStatTaxAmount(String statTaxAmount) {
                StatTaxAmount = statTaxAmount;
            }

            public String getFinalRecipient() {
                return FinalRecipient;
            }

            public void setFinalRecipient(String finalRecipient) {
                FinalRecipient = finalRecipient;
            }

            public String getReferencePosition() {
                return ReferencePosition;
            }

            public void setReferencePosition(String referencePosition) {
                ReferencePosition = referencePosition;
            }

            public String getExternalSystem() {
                return ExternalSystem;
            }

            public void setExternalSystem(String externalSystem) {
                ExternalSystem = externalSystem;
            }

            public String getPortionTaxAmountLoc() {
                return PortionTaxAmountLoc;
            }

            public void setPortionTaxAmountLoc(String portionTaxAmountLoc) {
                PortionTaxAmountLoc = portionTaxAmountLoc;
            }

            public String getFundLong() {
                return FundLong;
            }

            public void setFundLong(String fundLong) {
                FundLong = fundLong;
            }

            public String getCrdDetails() {
                return CrdDetails;
            }

            public void setCrdDetails(String crdDetails) {
                CrdDetails = crdDetails;
            }

            public String getReferenceItem() {
                return ReferenceItem;
            }

            public void setReferenceItem(String referenceItem) {
                ReferenceItem = referenceItem;
            }

            public String getOtherTaxCode() {
                return OtherTaxCode;
            }

            public void setOtherTaxCode(String otherTaxCode) {
                OtherTaxCode = otherTaxCode;
            }

            public String getTaxCategory() {
                return TaxCategory;
            }

            public void setTaxCategory(String taxCategory) {
                TaxCategory = taxCategory;
            }

            public String getSenderId() {
                return SenderId;
            }

            public void setSenderId(String senderId) {
                SenderId = senderId;
            }

            public String getProfitCtr() {
                return ProfitCtr;
            }

            public void setProfitCtr(String profitCtr) {
                ProfitCtr = profitCtr;
            }

            public String getBudgetPeriod() {
                return BudgetPeriod;
            }

            public void setBudgetPeriod(String budgetPeriod) {
                BudgetPeriod = budgetPeriod;
            }

            public String getContractPos() {
                return ContractPos;
            }

            public void setContractPos(String contractPos) {
                ContractPos = contractPos;
            }

            public String getCollstrat() {
                return Collstrat;
            }

            public void setCollstrat(String collstrat) {
                Collstrat = collstrat;
            }

            public String getCollstep() {
                return Collstep;
            }

            public void setCollstep(String collstep) {
                Collstep = collstep;
            }

            public String getCollsteplevel() {
                return Collsteplevel;
            }

            public void setCollsteplevel(String collsteplevel) {
                Collsteplevel = collsteplevel;
            }

            /**
             * Last accessor of the class; like the rest it returns null when "BillDetails" was not
             * present in the element.
             */
            public String getBillDetails() {
                return BillDetails;
            }

            /**
             * Stores the text unchanged; no trimming or validation happens on the way in.
             */
            public void setBillDetails(String billDetails) {
                BillDetails = billDetails;
            }

            /**
             * Holds the three keys of an element's "__metadata" object. Static so Gson can create
             * it without a ResultsBean instance; extra keys inside "__metadata" are ignored.
             */
            public static class MetadataBean {

                /**
                 * Key and field name coincide, so the annotation only guards the mapping against
                 * renames and naming policies.
                 */
                @SerializedName("id")
                private String id;
                @SerializedName("uri")
                private String uri;
                @SerializedName("type")
                private String type;

                /**
                 * Returns the "id" text as delivered; two elements may carry equal ids, since
                 * nothing here enforces uniqueness.
                 */
                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                /**
                 * Returns the "uri" string unchanged; it is not parsed or checked as a URI here.
                 */
                public String getUri() {
                    return uri;
                }

                public void setUri(String uri) {
                    this.uri = uri;
                }

                /**
                 * Returns the "type" text; nothing in these classes dispatches on its value.
                 */
                public String getType() {
                    return type;
                }

                /**
                 * Plain assignment through this, since the parameter hides the field named type.
                 */
                public void setType(String type) {
                    this.type = type;
                }
            }
        }
    }
}
