/*
 * Declares an empty final class with no fields or methods.
 */
package com.obdetix;

public final class ResourceHolder {
}
