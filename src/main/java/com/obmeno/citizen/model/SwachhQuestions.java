package com.obmeno.citizen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Swachh survey question, stored as an ORMLite table and read from the "swachta_que_upgrade" list
 * through Gson. The two answers are set by the form while the user fills it in and are neither
 * stored nor parsed.
 */
@DatabaseTable
public class SwachhQuestions {
    @DatabaseField(columnName = "id", id = true)
    @SerializedName("id")
    @Expose
    private int id;

    @DatabaseField
    @SerializedName("question")
    @Expose
    private String question;

    /**
     * The answer choices, separated by "|".
     */
    @DatabaseField
    @SerializedName("options")
    @Expose
    private String options;

    /**
     * Starts empty, so an unanswered question reads as "" rather than null.
     */
    private String finalanswer = "";

    private String finalsendanswer = "";

    public String getFinalanswer() {
        return finalanswer;
    }

    public void setFinalanswer(String finalanswer) {
        this.finalanswer = finalanswer;
    }

    public void setFinalsendanswer(String finalsendanswer) {
        this.finalsendanswer = finalsendanswer;
    }

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getOptions() {
        return options;
    }

    public String getFinalsendanswer() {
        return finalsendanswer;
    }
}
