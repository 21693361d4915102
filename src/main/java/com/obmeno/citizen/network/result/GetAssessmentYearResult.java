/*
 * Maps an answer wrapped in a "d" object whose "results" array holds one entry per year. The years
 * are reached through getD().getResults(), and each entry's text through getEdesc().
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The assessment years, under "d" and its "results" list; Edesc is the year as shown.
 */
public class GetAssessmentYearResult {

    @Expose
    @SerializedName("d")
    private DBean d;

    public DBean getD() {
        return d;
    }

    public static class DBean {

        @Expose
        @SerializedName("results")
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public static class ResultsBean {

            @Expose
            @SerializedName("Edesc")
            private String Edesc;

            public String getEdesc() {
                return Edesc;
            }
        }
    }
}
