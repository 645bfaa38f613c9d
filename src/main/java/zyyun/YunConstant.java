package zyyun;

import java.util.HashMap;
import java.util.Map;

/** Values shared across the app's screens. */
public class YunConstant {
    /** A component's ieee address to its id, filled as the home list loads the smartgates. */
    public static Map<String, String> devidMap = new HashMap<String, String>();
}
