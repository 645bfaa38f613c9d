package chihane.jdaddressselector.model;

import chihane.jdaddressselector.BaseBean;

/**
 * A category, product or option with the owner it belongs to.
 */
public class CategoryBean extends BaseBean {
    private String owner;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
