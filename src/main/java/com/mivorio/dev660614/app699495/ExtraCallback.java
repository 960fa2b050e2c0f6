/*
 * Declares no members of its own and is simply BaseCallback under a separate type name.
 */
package com.mivorio.dev660614.app699495;

public interface ExtraCallback extends BaseCallback {
}
