/*
 * Contract with one callback, refresh(), taking no arguments and returning nothing.
 */
package com.sollator.fragment;

public interface RefreshListener {

    void refresh();

}
