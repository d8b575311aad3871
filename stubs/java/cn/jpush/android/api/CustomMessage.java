/*
 * Stand-in for the JPush Android client's custom (in-app, not shown) message (cn.jpush.android.api).
 */
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Only two fields here; the JPush class also carries a title, content type and extras.
 */
public class CustomMessage implements Serializable {
    public String messageId;
    public String message;
}
