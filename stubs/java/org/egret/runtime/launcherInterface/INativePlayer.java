/*
 * Stand-in for the Egret native runtime (org.egret.runtime.launcherInterface), which no registry
 * serves: only the interface that the app registers for the game page's calls.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
