/*
 * Asks the server about an upgrade, sending the values given to setCitizenAclUpgrade and
 * setAppVersion, and keeps the reply. The constructor passes a null listener, so a listener is
 * present only if setListener is called before the task runs.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.CheckUpgradeResult;

public class CheckUpgradetask extends NetworkTask {

    private CheckUpgradeResult result;
    private String citizenAclUpgrade;
    private String appVersion;

    public CheckUpgradetask(Context context, String tag,
                            boolean showProgressDialog) {
        super(context, tag, null, showProgressDialog);
    }

    public void setListener(NetworkTaskListener networkTakListener) {
        this.networkTaskListener = networkTakListener;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            result = new WebService().checkUpgrade(
                    citizenAclUpgrade,appVersion);

            // True only when a reply came back and reports success; a missing reply and a failed
            // reply both give false.
            if (result != null && result.isSuccess()) {

                return true;
            }

            return false;
        } catch (NetworkException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public CheckUpgradeResult getResult() {
        return result;
    }

    public void setResult(CheckUpgradeResult result) {
        this.result = result;
    }

    /**
     * There is no getter for this value; it is only sent in doInBackground.
     */
    public void setCitizenAclUpgrade(String citizenAclUpgrade) {
        this.citizenAclUpgrade = citizenAclUpgrade;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
