/*
 * Holds the ranking answer as Gson reads it: success and error give the outcome, and ranking lists
 * entries that each carry a position, a name and a score. A missing list reads as null.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Swachhata ranking, best first.
 */
public class SwachhataRankingResult {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("error")
    private InnerError error;

    @Expose
    @SerializedName("ranking")
    private List<Rank> ranking;

    public boolean isSuccess() {
        return success;
    }

    public InnerError getError() {
        return error;
    }

    public List<Rank> getRanking() {
        return ranking;
    }

    public static class Rank {

        @Expose
        @SerializedName("rank")
        private int rank;

        @Expose
        @SerializedName("name")
        private String name;

        /**
         * score arrives as a string rather than a number, so sorting or adding scores needs a
         * parse first; rank is the int position.
         */
        @Expose
        @SerializedName("score")
        private String score;

        public int getRank() {
            return rank;
        }

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }
    }
}
