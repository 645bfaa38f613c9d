package chihane.jdaddressselector;

import chihane.jdaddressselector.model.CategoryBean;

/**
 * Receives the three levels picked in an address selector; a level not picked is null.
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(CategoryBean province, CategoryBean city, CategoryBean county);
}
