package com.obmeno.citizen.listener;

import com.obmeno.citizen.network.result.InnerAccessMenu;
import com.obmeno.citizen.network.result.InnerTopic;

import java.util.ArrayList;

/**
 * Menu actions that the home tabs (MenuListFragment, OtherFragment) hand to their host activity,
 * HomeActivity, which opens the screen, dialer, mail app or web page for them.
 */
public interface OnMenuClickListener {

    void onFeedbackMenuClick();

    void onWhatsNearMeClick(String title);

    void onTrafficMenuClick();

    void onComplainListClick();

    void onWhatIs311Click(String title, String url);

    void onPhoneCallClick(String mobileNo);

    void onEmailClick(String email);

    void onTopicListClick(String title, ArrayList<InnerTopic> topics);

    void onChildMenuListClick(String title, String menuName, ArrayList<InnerAccessMenu> childMenu, String displayType);

    void onTopicWebClick(String title, String url);

    void onDynamicContentSearch(String title, String topicId, String subTopicId, boolean isShowMap, boolean authenticated, String disclaimerLink, String sortOrder);

    /**
     * The user must log in first; subRequestType names the action to resume afterwards, such as
     * "activate_rwa_membership".
     */
    void onOtherTabLogin(String subRequestType);

    void onMenuClicked(InnerAccessMenu selectedAccessMenu);
}
