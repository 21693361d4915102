package com.obmeno.citizen.listener;

/**
 * Implemented by the activity that hosts NotificationsFragment (HomeActivity), which keeps the
 * unread badge.
 */
public interface NotificationEventListener {

    /**
     * One notification has just been marked read, so the unread count drops by one.
     */
    void onNotificationRead();
}
