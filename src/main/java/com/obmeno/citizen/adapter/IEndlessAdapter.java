package com.obmeno.citizen.adapter;

/**
 * Paging hook of the endless lists (IssueAdapter, NewIssueAdapter, NotificationAdapter). The
 * adapter calls it when it binds its last data row; the screen decides whether a next page is due
 * and loads it.
 */
public interface IEndlessAdapter {

    void onLastRowShown();
}
