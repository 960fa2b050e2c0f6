package licensing;

/**
 * Stand-in for the licence server, which can't be reached here: it always refuses.
 */
public final class LicenseServer {
    public static boolean isLicensed(String packageName) {
        return false;
    }
}
