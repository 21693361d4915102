/*
 * Submits a LicensePermissionModel to WebService and keeps the reply. The model must be set
 * through setPermissionModel before the task runs, because doInBackground reads that field and
 * ignores its parameters. The reply's success flag decides whether the task reports true.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.model.LicensePermissionModel;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.LicensePermissionResult;
import com.obmeno.citizen.utils.LogTag;

public class LicensePermissionTask extends NetworkTask {

    private LicensePermissionResult result;
    private LicensePermissionModel permissionModel;
    public LicensePermissionTask(Context context, String message, NetworkTaskListener listener, boolean isCancelable) {
        super(context, message, listener, isCancelable);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean returnVal = false;
        WebService ws = new WebService();
        try {

            result = ws.licensePermission(permissionModel);

            if (result.isSuccess()) {
                returnVal = true;
            } else {
                returnVal = false;
            }
        } catch (Exception e) {
            // Only the exception's text is logged, not its stack trace. The task then reports
            // false, and result keeps whatever value was assigned before the failure.
            LogTag.e("Submit Clicked" +e.toString());
            returnVal = false;
        }
        return returnVal;
    }


    public LicensePermissionResult getResult() {
        return result;
    }

    public void setResult(LicensePermissionResult result) {
        this.result = result;
    }

    public LicensePermissionModel getPermissionModel() {
        return permissionModel;
    }

    public void setPermissionModel(LicensePermissionModel permissionModel) {
        this.permissionModel = permissionModel;
    }
}
