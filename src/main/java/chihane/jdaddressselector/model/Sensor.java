package chihane.jdaddressselector.model;

/**
 * A selectable sensor kind: type is the reading key sent to the server, tag the short key for
 * DeviceType units, res its icon and pos its index in the list that holds it. canCheck is true
 * unless given.
 */
public class Sensor {
    private String type;
    private String name;
    private String tag;
    private int res;
    private int pos;
    private boolean canCheck;

    public Sensor(String type, String name, String tag, int res, int pos) {
        this(type, name, tag, res, pos, true);
    }

    public Sensor(String type, String name, String tag, int res, int pos, boolean canCheck) {
        this.type = type;
        this.name = name;
        this.tag = tag;
        this.res = res;
        this.pos = pos;
        this.canCheck = canCheck;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public int getRes() {
        return res;
    }

    public int getPos() {
        return pos;
    }

    public boolean isCanCheck() {
        return canCheck;
    }

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
    }
}
