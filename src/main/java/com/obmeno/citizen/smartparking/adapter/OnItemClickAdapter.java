/*
 * Callback through which the adapter reports which row was tapped.
 */
package com.obmeno.citizen.smartparking.adapter;

public interface OnItemClickAdapter {
    public void click(int id, Object o, int pos);
}
