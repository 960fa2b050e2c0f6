/*
 * A marker interface with no members.
 */
package com.mivorio.dev660614.app699495;

public interface BaseCallback {
}
