package camera;

/** A camera bound to a shed, as the platform lists a shed's cameras. */
public class CameraBean {
    private String sn;
    private String dev_name;
    private String dev_alias;
    private String password;

    public String getSn() {
        return sn;
    }

    public String getDev_name() {
        return dev_name;
    }

    public String getDev_alias() {
        return dev_alias;
    }

    public String getPassword() {
        return password;
    }
}
