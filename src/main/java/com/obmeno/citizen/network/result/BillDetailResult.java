/*
 * Holds one bill's details as public strings, built either field by field through the long
 * constructor or empty through the no-argument one, which keeps every field at "". No value is
 * parsed or checked, so amounts and dates stay as text.
 */
package com.obmeno.citizen.network.result;

public class BillDetailResult {
    /**
     * The "" defaults survive only when the no-argument constructor is used; the long one assigns
     * each argument directly, so a null argument leaves that field null.
     */
    public String add1 = "";
    public String batch_no = "";
    public String add2 = "";
    public String bill_issue_date = "";
    public String bill_mon = "";
    public String bill_net = "";
    public String cons_name = "";
    public String cons_no = "";
    public String div_loc_cd = "";
    public String div_loc_desc = "";
    public String email = "";
    public String f_h_name = "";
    public String first_cash_due_date = "";
    public String ivrs_no = "";
    public String last_mon_amt_paid = "";
    public String loc_cd = "";
    public String loc_desc = "";
    public String message = "";
    public String mob_no = "";
    public String prev_arr = "";
    public String rao_name = "";
    public String rebate = "";
    public String surcharge_arr = "";
    public String surcharge_due = "";
    public String tot_rec_amt_after_due_dt = "";
    public String trf_catg = "";
    public String trf_desc = "";
    public String txn_no = "";

    /**
     * All 28 parameters are Strings in field order, with batch_no second between add1 and add2, so
     * swapped arguments still compile and silently land in the wrong fields.
     */
    public BillDetailResult(String add1, String batch_no, String add2, String bill_issue_date, String bill_mon, String bill_net, String cons_name, String cons_no, String div_loc_cd, String div_loc_desc, String email, String f_h_name, String first_cash_due_date, String ivrs_no, String last_mon_amt_paid, String loc_cd, String loc_desc, String message, String mob_no, String prev_arr, String rao_name, String rebate, String surcharge_arr, String surcharge_due, String tot_rec_amt_after_due_dt, String trf_catg, String trf_desc, String txn_no) {
        this.add1 = add1;
        this.batch_no = batch_no;
        this.add2 = add2;
        this.bill_issue_date = bill_issue_date;
        this.bill_mon = bill_mon;
        this.bill_net = bill_net;
        this.cons_name = cons_name;
        this.cons_no = cons_no;
        this.div_loc_cd = div_loc_cd;
        this.div_loc_desc = div_loc_desc;
        this.email = email;
        this.f_h_name = f_h_name;
        this.first_cash_due_date = first_cash_due_date;
        this.ivrs_no = ivrs_no;
        this.last_mon_amt_paid = last_mon_amt_paid;
        this.loc_cd = loc_cd;
        this.loc_desc = loc_desc;
        this.message = message;
        this.mob_no = mob_no;
        this.prev_arr = prev_arr;
        this.rao_name = rao_name;
        this.rebate = rebate;
        this.surcharge_arr = surcharge_arr;
        this.surcharge_due = surcharge_due;
        this.tot_rec_amt_after_due_dt = tot_rec_amt_after_due_dt;
        this.trf_catg = trf_catg;
        this.trf_desc = trf_desc;
        this.txn_no = txn_no;
    }

    /**
     * Leaves every field at "", so readers get empty strings rather than null until values are
     * set.
     */
    public BillDetailResult() {
    }
}
