/*
 * Loads the tab configuration through a process-wide singleton, choosing between a cached copy, a
 * network fetch and a bundled asset. Once a network result has been cached, loadTabs answers from
 * the cache at once and refreshes it in the background; before that it races a lifecycle-bound
 * fetch against a five-second timeout, and whichever finishes first calls the callback. Every
 * non-empty network result is saved and marks the cache usable.
 */
package com.ixbevia.youth.camera.util;

import android.os.Handler;

import androidx.lifecycle.LifecycleOwner;

import com.ixbevia.youth.camera.bean.TabData;
import com.ixbevia.youth.camera.http.api.TabApi;
import com.ixbevia.youth.camera.log.AppLog;
import com.ixbevia.lib.common.model.BaseResponse;
import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.lib.common.util.JsonUtils;
import com.ixbevia.lib.data.KeyValueProxy;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

public class TabRepository {

    /**
     * Created with the no-argument constructor, it posts the timeout to the looper of the thread
     * that first builds the singleton.
     */
    private final Handler handler = new Handler();
    /**
     * Set true once the timeout has served bundled tabs, so a late network reply still saves its
     * data but does not call the callback a second time.
     */
    private boolean networkReturned;

    public interface TabsCallback {
        void onTabsLoaded(TabData tabData);

    }

    private TabRepository() {

    }

    private static class Holder {
        private static final TabRepository INSTANCE = new TabRepository();
    }

    public static TabRepository getInstance() {
        return TabRepository.Holder.INSTANCE;
    }
    public void loadTabs(LifecycleOwner lifecycleOwner, TabsCallback callBack) {
        if (hasOnlineData()) {
            AppLog.log("使用本地缓存");
            String json = KeyValueProxy.Companion.getInstance().getString("SP_KEY_TABS", "");
            TabData tabData = JsonUtils.fromJson(json, TabData.class);
            callBack.onTabsLoaded(tabData);
            // The refresh only rewrites the cache; the callback has already fired and is not
            // called again.
            fetchTabsWithoutLifecycle();
        } else {
            networkReturned = false;
            fetchTabs(lifecycleOwner, callBack);

            // Example: with no reply after 5000 ms the bundled tabs are shown; a success arriving
            // at 6 s is still cached for the next load.
            handler.postDelayed(() -> onLoadTimeout(callBack), 5000);
        }
    }

    private void onLoadTimeout(TabsCallback callBack) {
        networkReturned = true;
        loadBundledTabs(callBack);
    }

    private void fetchTabsWithoutLifecycle() {
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new TabApi().setAppMarket(ChannelUtils.Companion.getChannel())
                        .setAppVersion(AppUtils.getVersionName()))
                .request(new OnHttpListener<BaseResponse<TabData>>() {
                    @Override
                    public void onSucceed(BaseResponse<TabData> result) {
                        TabData tabData = result.getData();
                        // Empty responses are dropped so a usable cache is never overwritten with
                        // no tabs.
                        if (tabData == null || tabData.getTabs() == null || tabData.getTabs().isEmpty()) {
                            return;
                        }
                        saveTabs(tabData);
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    private void fetchTabs(LifecycleOwner lifecycleOwner, TabsCallback callBack) {
        EasyHttp.get(lifecycleOwner)
                .api(new TabApi().setAppMarket(ChannelUtils.Companion.getChannel())
                        .setAppVersion(AppUtils.getVersionName()))
                .request(new OnHttpListener<BaseResponse<TabData>>() {
                    @Override
                    public void onSucceed(BaseResponse<TabData> result) {
                        // Removes every pending message on the shared handler, which cancels this
                        // load's timeout.
                        handler.removeCallbacksAndMessages(null);
                        TabData tabData = result.getData();
                        // A null or empty tab list counts as failure and falls back to the bundled
                        // tabs, unless the timeout already did so.
                        if (tabData == null || tabData.getTabs() == null || tabData.getTabs().isEmpty()) {
                            if (!networkReturned) {
                                loadBundledTabs(callBack);
                            }
                            return;
                        }

                        saveTabs(tabData);

                        if (!networkReturned) {
                            callBack.onTabsLoaded(tabData);
                            AppLog.log("使用网络数据");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        handler.removeCallbacksAndMessages(null);
                        if (!networkReturned) {
                            loadBundledTabs(callBack);
                        }
                    }
                });
    }

    private void loadBundledTabs(TabsCallback callBack) {
        String json = AssetUtils.readAssetText("tabs.json");
        TabData bundledTabs = JsonUtils.fromJson(json, TabData.class);
        callBack.onTabsLoaded(bundledTabs);
        AppLog.log("使用内置数据");
    }

    private void saveTabs(TabData tabData) {
        KeyValueProxy.Companion.getInstance().putString("SP_KEY_TABS", JsonUtils.toJson(tabData));
        // The flag is raised only after a non-empty tab set is stored, which is what sends
        // loadTabs down the cache path.
        KeyValueProxy.Companion.getInstance().putBoolean("online_data_success_key", true);
        AppLog.log("使用网络数据更新本地缓存");
    }

    private boolean hasOnlineData() {
        return KeyValueProxy.Companion.getInstance().getBoolean("online_data_success_key", false);
    }
}
