/*
 * Routes the browse screen's top-bar actions: returning to the first tab, opening VIP pages, and
 * starting the history, download and search activities. History, download and VIP first check
 * login; when the user is not logged in, they open the login screen with source "home" instead.
 */
package com.huawei.videocloud.ui.content;

import android.content.Intent;

import com.huawei.videocloud.logic.impl.subscribe.SubscribeHelper;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.search.SearchActivityNow;
import com.huawei.videocloud.ui.content.view.RecommendTopBar;
import com.huawei.videocloud.ui.mine.history.MyHistoryActivity;
import com.elrotec.framework.plugable.Logger;

final class TopBarListener implements RecommendTopBar.OnTopBarItemSelectedListener {
    final BrowseFragment browseFragment;

    TopBarListener(BrowseFragment fragment) {
        this.browseFragment = fragment;
    }

    @Override
    public final void onBackToFirstTab() {
        // Moves the tab strip selection to index 0, the first category.
        this.browseFragment.tabStrip.setSelectedPosition(0);
    }

    @Override
    public final void onOtherItemClick() {
        // Opens the VIP page without a login check, with source "other" where onVipClick uses
        // "home".
        SubscribeHelper.getInstance().openVipPage("other");
    }

    @Override
    public final void onHistoryClick() {
        if(LoginTool.getInstance().checkLogin()) {
            Intent intent = new Intent(this.browseFragment.getActivity(), MyHistoryActivity.class);
            this.browseFragment.getActivity().startActivity(intent);
        }
        else {
            // Without login, the login screen starts with source "home" and empty extra arguments,
            // and this method does not open history afterwards.
            LoginTool.getInstance().startLoginActivity("home", "", "");
        }
    }

    @Override
    public final void onDownloadClick() {
        if(LoginTool.getInstance().checkLogin()) {
            Intent intent = new Intent(this.browseFragment.getActivity(), DownloadActivity.class);
            this.browseFragment.getActivity().startActivity(intent);
        }else {
            LoginTool.getInstance().startLoginActivity("home", "", "");
        }
    }

    @Override
    public final void onSearchClick() {
        // Search is the only activity here that starts without a login check.
        Intent intent = new Intent(this.browseFragment.getActivity(), SearchActivityNow.class);
        this.browseFragment.getActivity().startActivity(intent);
    }

    @Override
    public final void onVipClick() {
        // The early return means openVipPage is reached only by logged-in users.
        if (!LoginTool.getInstance().checkLogin()) {
            Logger.d("BrowseFragment", "click event, do login.");
            LoginTool.getInstance().startLoginActivity("home", "", "");
            return;
        }

        Logger.d("BrowseFragment", "click event, go to VIP.");
        SubscribeHelper.getInstance().openVipPage("home");
    }
}
