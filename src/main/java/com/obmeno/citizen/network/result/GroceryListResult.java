/*
 * Maps the grocery catalogue: a success flag and a list of categories. Each category holds items,
 * and each item holds a unit name and the quantities it can be ordered in. Gson fills every
 * exposed field and the getters read them; QuantityBean also carries a flag the JSON does not
 * fill, set through setSelectedUnit.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The grocery catalogue: categories (groups), each with its items and the quantities an item can
 * be ordered in.
 */
public class GroceryListResult {

    /**
     * False when the key is missing.
     */
    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("data")
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One category: its id, its name and its items.
     */
    public static class DataBean {

        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("name")
        private String name;

        /**
         * Null when the category has no "items" key; an empty array gives an empty list.
         */
        @Expose
        @SerializedName("items")
        private List<ItemsBean> items;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            @Expose
            @SerializedName("id")
            private int id;

            @Expose
            @SerializedName("item_name")
            private String itemName;

            @Expose
            @SerializedName("description")
            private String description;

            /**
             * An object in the JSON, so the unit text is read as getUnit().getName().
             */
            @Expose
            @SerializedName("unit")
            private UnitBean unit;

            /**
             * A list of quantity choices, not a single amount; each choice has its own id.
             */
            @Expose
            @SerializedName("quantity")
            private List<QuantityBean> quantity;

            public int getId() {
                return id;
            }

            public String getItemName() {
                return itemName;
            }

            public String getDescription() {
                return description;
            }

            public UnitBean getUnit() {
                return unit;
            }

            public List<QuantityBean> getQuantity() {
                return quantity;
            }

            public static class UnitBean {

                @Expose
                @SerializedName("name")
                private String name;

                public String getName() {
                    return name;
                }
            }

            /**
             * The id identifies this choice, and quantity is its text to show.
             */
            public static class QuantityBean {

                @Expose
                @SerializedName("id")
                private int id;

                @Expose
                @SerializedName("quantity")
                private String quantity;

                /**
                 * Set on the device only: the quantity chosen for this item.
                 */
                private boolean selectedUnit;

                public int getId() {
                    return id;
                }

                public String getQuantity() {
                    return quantity;
                }

                /**
                 * False until setSelectedUnit(true) is called; nothing in this class sets it while
                 * parsing.
                 */
                public boolean getSelectedUnit() {
                    return selectedUnit;
                }

                /**
                 * Sets only this object's flag. The item's other QuantityBean entries keep theirs,
                 * so keeping a single choice means clearing them too.
                 */
                public void setSelectedUnit(boolean selectedUnit) {
                    this.selectedUnit = selectedUnit;
                }
            }
        }
    }
}
