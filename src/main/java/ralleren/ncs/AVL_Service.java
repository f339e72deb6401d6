package ralleren.ncs;

/**
 * The map service's settings; blank until the app's caller, or a run, sets them.
 */
public class AVL_Service {
    /**
     * Paths are appended directly, so the URL ends with a slash.
     */
    public static String ITCMapServiceURL = "";
    public static String ITCMapServiceUserName = "";
    public static String ITCMapServicePassword = "";
}
