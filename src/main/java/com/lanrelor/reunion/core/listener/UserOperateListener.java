/*
 * Two exits, agree or refuse, neither carrying data.
 */
package com.lanrelor.reunion.core.listener;

/**
 * The user's answer to a privacy or permission page.
 */
public interface UserOperateListener {

    void onAgree();

    void onRefuse();
}
