/*
 * Holds the officers answer as Gson reads it: success and error report the outcome, and users
 * lists each officer with an id, first and last name and named departments. Callers check
 * isSuccess before walking getUsers. Absent keys leave success false and the lists null, so a
 * failed or empty answer needs a null check.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The statutory officers for one property type, each with the departments they serve.
 */
public class StatutoryOfficersResult {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("error")
    private InnerError error;
    @Expose
    @SerializedName("users")
    private List<UsersBean> users;

    public boolean isSuccess() {
        return success;
    }

    public InnerError getError() {
        return error;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public static class UsersBean {
        @Expose
        @SerializedName("_id")
        private String _id;
        @Expose
        @SerializedName("first_name")
        private String first_name;
        @Expose
        @SerializedName("last_name")
        private String last_name;
        @Expose
        @SerializedName("departments")
        private List<DepartmentsBean> departments;
        /**
         * Unlike its siblings it carries no annotation tied to a response key; it starts false and
         * changes through setChecked, which marks an officer on the client side.
         */
        private boolean checked;

        public String get_id() {
            return _id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public List<DepartmentsBean> getDepartments() {
            return departments;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Only each department's name is kept from the entry.
         */
        public static class DepartmentsBean {
            @Expose
            @SerializedName("name")
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
