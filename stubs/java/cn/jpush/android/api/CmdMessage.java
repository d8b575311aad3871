/*
 * Stand-in for the JPush Android client's command result (cn.jpush.android.api). The app ignores it.
 */
package cn.jpush.android.api;

/**
 * Empty in this stub; the JPush class carries the command's code and message.
 */
public class CmdMessage {
}
