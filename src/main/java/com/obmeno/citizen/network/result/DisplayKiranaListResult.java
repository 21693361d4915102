/*
 * Maps a customer's grocery order list from JSON, with "data" holding the orders and "error" the
 * messages when the call fails. Each order nests a customer, a status object and a list of order
 * lines, and each line nests an item and a quantity object. Only the line classes are
 * Serializable, so a list of lines can go into an Intent extra while the surrounding order,
 * customer and status cannot.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A customer's grocery orders, each with its customer, status and line items; on failure "error"
 * holds the messages.
 */
public class DisplayKiranaListResult {

    /**
     * Declared as ArrayList rather than List, so getData returns a type that can be passed
     * straight to APIs that want an ArrayList; null when the key is absent.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<DataBean> data;

    /**
     * A list of InnerError here, unlike the single InnerError in several other results, so each
     * message is read from its own entry.
     */
    @Expose
    @SerializedName("error")
    private List<InnerError> error;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public List<InnerError> getError() {
        return error;
    }

    public static class DataBean {

        @Expose
        @SerializedName("priority")
        private String priority;

        /**
         * Kept as the raw string from the JSON; no date parsing happens here.
         */
        @Expose
        @SerializedName("created_at")
        private String createdAt;

        @Expose
        @SerializedName("customer")
        private CustomerBean customer;

        /**
         * An object in the JSON, not a bare string, so the label is read through
         * getStatus().getTitle().
         */
        @Expose
        @SerializedName("status")
        private StatusBean status;

        @Expose
        @SerializedName("order_detail")
        private ArrayList<OrderDetailBean> orderDetail;

        public String getPriority() {
            return priority;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public CustomerBean getCustomer() {
            return customer;
        }

        public StatusBean getStatus() {
            return status;
        }

        public ArrayList<OrderDetailBean> getOrderDetail() {
            return orderDetail;
        }

        public static class CustomerBean {

            @Expose
            @SerializedName("name")
            private String name;

            @Expose
            @SerializedName("mobile_no")
            private String mobileNo;

            public String getName() {
                return name;
            }

            public String getMobileNo() {
                return mobileNo;
            }
        }

        public static class StatusBean {

            @Expose
            @SerializedName("title")
            private String title;

            public String getTitle() {
                return title;
            }

            /**
             * The only setter in this file: it replaces the parsed title on this object, and later
             * getTitle() calls return the new value.
             */
            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * One line of an order; Serializable, as the order's lines travel in an Intent.
         */
        public static class OrderDetailBean implements Serializable {

            /**
             * A primitive int, so it is 0 when order_id is missing.
             */
            @Expose
            @SerializedName("order_id")
            private int orderId;

            @Expose
            @SerializedName("item")
            private ItemBean item;

            @Expose
            @SerializedName("quantity")
            private QuantityBean quantity;

            public int getOrderId() {
                return orderId;
            }

            public ItemBean getItem() {
                return item;
            }

            public QuantityBean getQuantity() {
                return quantity;
            }

            /**
             * Must be Serializable too: Java serialization of an OrderDetailBean writes its item
             * field, and a non-Serializable value there would throw NotSerializableException.
             */
            public static class ItemBean implements Serializable {

                @Expose
                @SerializedName("id")
                private int id;

                @Expose
                @SerializedName("category_id")
                private int categoryId;

                @Expose
                @SerializedName("item_name")
                private String itemName;

                public int getId() {
                    return id;
                }

                public int getCategoryId() {
                    return categoryId;
                }

                public String getItemName() {
                    return itemName;
                }
            }

            /**
             * Serializable for the same reason as ItemBean, since each line holds one in its
             * quantity field.
             */
            public static class QuantityBean implements Serializable {

                /**
                 * Kept as text, so whatever the server writes for the amount passes through
                 * unparsed.
                 */
                @Expose
                @SerializedName("quantity")
                private String quantity;

                public String getQuantity() {
                    return quantity;
                }
            }
        }
    }
}
