package com.mivorio.dev660614.app699495;

import licensing.LicenseServer;

/**
 * The licence check: features that need a licence stay off unless the licence server allows this
 * app.
 */
final class Licensing {
    static boolean isRestricted() {
        return !LicenseServer.isLicensed(Licensing.class.getPackage().getName());
    }
}
