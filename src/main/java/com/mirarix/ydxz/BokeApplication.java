/*
 * Application subclass that runs the parent SDK's startup first, then forwards onCreate and
 * onTerminate to the ApplicationProxy singleton.
 */
package com.mirarix.ydxz;

import com.lanrelor.reunion.ReunionSdkApplication;
import com.lorretec.ddxy.ApplicationProxy;

public class BokeApplication extends ReunionSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationProxy.getInstance().onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ApplicationProxy.getInstance().onTerminate();
    }

}
