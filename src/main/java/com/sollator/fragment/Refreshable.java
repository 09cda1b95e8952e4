/*
 * Contract for any component that can be asked to reload its content.
 */
package com.sollator.fragment;

public interface Refreshable {
    void refresh();
}
