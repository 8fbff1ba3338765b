/*
 * Declares no methods, so implementing it requires nothing.
 */
package com.obdetix.home;

public interface FilterPopupListener {
}
