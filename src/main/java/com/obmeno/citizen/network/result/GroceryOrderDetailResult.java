package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One grocery order with its line items (the same lines as in DisplayKiranaListResult); on
 * failure "error" holds the messages.
 */
public class GroceryOrderDetailResult {

    @Expose
    @SerializedName("data")
    private List<DataBean> data;

    @Expose
    @SerializedName("error")
    private List<InnerError> error;

    public List<DataBean> getData() {
        return data;
    }

    public List<InnerError> getError() {
        return error;
    }

    public static class DataBean {

        @Expose
        @SerializedName("order_detail")
        private ArrayList<OrderDetailBean> orderDetail;

        public ArrayList<OrderDetailBean> getOrderDetail() {
            return orderDetail;
        }

        public static class OrderDetailBean extends DisplayKiranaListResult.DataBean.OrderDetailBean {
        }
    }
}
