/*
 * Callback that receives a background task's result object and the refreshId it was started with.
 */
package com.dalvono.link.net;

public interface RefreshUIInterface {
    public void onRefresh(Object dataObj, int refreshId);
}
