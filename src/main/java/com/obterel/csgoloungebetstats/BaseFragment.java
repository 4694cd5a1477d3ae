/*
 * Makes every detail fragment stop its running load when its view goes away, calling cancelLoading
 * before the framework's own onDestroyView runs.
 */
package com.obterel.csgoloungebetstats;

import android.app.Fragment;

/**
 * A detail screen's fragment: loading that is still running when its view goes away is stopped.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void cancelLoading();

    @Override
    public void onDestroyView() {
        cancelLoading();
        super.onDestroyView();
    }
}
