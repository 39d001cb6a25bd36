/*
 * Hands each change in the filter box to the app list adapter's filter, reached through the setup
 * runnable's wait runnable and its activity; the before and after callbacks do nothing.
 */
package com.talverex.privacyviewprotector.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the app list by what is typed in the filter box.
 */
class FilterTextWatcher implements TextWatcher {

    final SetupListViewRunnable setupRunnable;

    FilterTextWatcher(SetupListViewRunnable setupRunnable) {
        this.setupRunnable = setupRunnable;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filter.filter works in the background and publishes its results later.
        setupRunnable.waitRunnable.activity.appListAdapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
