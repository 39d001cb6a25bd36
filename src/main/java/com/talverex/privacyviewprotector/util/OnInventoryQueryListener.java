/*
 * Gets queryInventory's result; inventory is null unless the query succeeded.
 */
package com.talverex.privacyviewprotector.util;

public interface OnInventoryQueryListener {
    void onQueryInventoryFinished(ErrorDetail result, Inventory inventory);
}
