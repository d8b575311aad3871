/*
 * Stand-in for the JPush Android client's tag/alias/mobile-number operation result
 * (cn.jpush.android.api). The app only passes it on to the receiver's own handling.
 */
package cn.jpush.android.api;

/**
 * Empty in this stub; the JPush class carries the alias, tags, sequence and error code.
 */
public class JPushMessage {
}
