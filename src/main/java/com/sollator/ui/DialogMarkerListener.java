/*
 * Declares an interface with no methods, usable only as a type tag.
 */
package com.sollator.ui;

public interface DialogMarkerListener {
    // marker
}
