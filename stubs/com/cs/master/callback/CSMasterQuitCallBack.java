/*
 * Stand-in for the CSMaster platform's exit callback: the player confirmed or cancelled the exit.
 */
package com.cs.master.callback;

public interface CSMasterQuitCallBack {
    void quit();

    void cancel();
}
