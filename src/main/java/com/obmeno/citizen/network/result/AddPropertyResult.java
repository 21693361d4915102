/*
 * Maps for Gson a JSON reply whose single "d" object wraps a "results" array of message records.
 * Each record holds a MetadataBean from "__metadata" plus message fields such as Type, Id, Number,
 * Message and four MessageV parts. Callers walk getD().getResults() and read each record; any
 * level may be null when its key is missing from the reply.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddPropertyResult {

    /**
     * Stays null if the reply has no "d" key, so getD() must be checked before calling
     * getResults().
     */
    @SerializedName("d")
    private DBean d;

    public DBean getD() {
        return d;
    }

    public void setD(DBean d) {
        this.d = d;
    }

    /**
     * Static nested, so it can be built without an AddPropertyResult instance.
     */
    public static class DBean {

        /**
         * Null when "results" is absent; an empty JSON array gives an empty list instead.
         */
        @SerializedName("results")
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return this.results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        public static class ResultsBean {

            @SerializedName("__metadata")
            private MetadataBean metadata;
            @SerializedName("Field")
            private String Field;
            @SerializedName("Id")
            private String Id;
            @SerializedName("LogMsgNo")
            private String LogMsgNo;
            @SerializedName("LogNo")
            private String LogNo;
            @SerializedName("Message")
            private String Message;
            /**
             * MessageV1 to MessageV4 are four separate strings, each null when its key is absent.
             */
            @SerializedName("MessageV1")
            private String MessageV1;
            @SerializedName("MessageV2")
            private String MessageV2;
            @SerializedName("MessageV3")
            private String MessageV3;
            @SerializedName("MessageV4")
            private String MessageV4;
            @SerializedName("Number")
            private String Number;
            @SerializedName("Parameter")
            private String Parameter;
            /**
             * The only non-String field in the record; a missing Row leaves 0, which cannot be
             * told apart from a real 0.
             */
            @SerializedName("Row")
            private int Row;
            /**
             * Inside ResultsBean the simple name System refers to this String field, so code added
             * here must write java.lang.System to reach the platform class.
             */
            @SerializedName("System")
            private String System;
            @SerializedName("Type")
            private String Type;

            public MetadataBean getMetadata() {
                return this.metadata;
            }

            public void setMetadata(MetadataBean metadata) {
                this.metadata = metadata;
            }

            public String getType() {
                return this.Type;
            }

            public void setType(String type) {
                this.Type = type;
            }

            /**
             * Accessors follow their own order, not field order; each one reads or writes exactly
             * one field with no conversion.
             */
            public String getId() {
                return this.Id;
            }

            public void setId(String id) {
                this.Id = id;
            }

            public String getNumber() {
                return this.Number;
            }

            public void setNumber(String number) {
                this.Number = number;
            }

            public String getMessage() {
                return this.Message;
            }

            public void setMessage(String message) {
                this.Message = message;
            }

            public String getLogNo() {
                return this.LogNo;
            }

            public void setLogNo(String logNo) {
                this.LogNo = logNo;
            }

            public String getLogMsgNo() {
                return this.LogMsgNo;
            }

            public void setLogMsgNo(String logMsgNo) {
                this.LogMsgNo = logMsgNo;
            }

            public String getMessageV1() {
                return this.MessageV1;
            }

            public void setMessageV1(String messageV1) {
                this.MessageV1 = messageV1;
            }

            public String getMessageV2() {
                return this.MessageV2;
            }

            public void setMessageV2(String messageV2) {
                this.MessageV2 = messageV2;
            }

            public String getMessageV3() {
                return this.MessageV3;
            }

            public void setMessageV3(String messageV3) {
                this.MessageV3 = messageV3;
            }

            public String getMessageV4() {
                return this.MessageV4;
            }

            public void setMessageV4(String messageV4) {
                this.MessageV4 = messageV4;
            }

            public String getParameter() {
                return this.Parameter;
            }

            public void setParameter(String parameter) {
                this.Parameter = parameter;
            }

            public int getRow() {
                return this.Row;
            }

            public void setRow(int row) {
                this.Row = row;
            }

            public String getField() {
                return this.Field;
            }

            public void setField(String field) {
                this.Field = field;
            }

            public String getSystem() {
                return this.System;
            }

            public void setSystem(String system) {
                this.System = system;
            }

            /**
             * Holds the "__metadata" object; id, type and uri are kept as plain strings with no
             * parsing.
             */
            public static class MetadataBean {

                @SerializedName("id")
                private String id;
                @SerializedName("type")
                private String type;
                @SerializedName("uri")
                private String uri;

                public String getId() {
                    return this.id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getUri() {
                    return this.uri;
                }

                public void setUri(String uri) {
                    this.uri = uri;
                }

                public String getType() {
                    return this.type;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }
    }
}
