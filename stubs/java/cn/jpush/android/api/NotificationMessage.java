/*
 * Stand-in for the JPush Android client's notification bean (cn.jpush.android.api), which no
 * registry serves: the notification that arrived, was opened or was dismissed.
 */
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * The JPush bean also carries extras and other fields, which this stub leaves out.
 */
public class NotificationMessage implements Serializable {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public int notificationType;
    public String notificationChannelId;
}
