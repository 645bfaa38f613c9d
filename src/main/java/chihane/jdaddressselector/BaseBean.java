package chihane.jdaddressselector;

/**
 * An item with an id and a display name, as the selectors list them.
 */
public class BaseBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
