/*
 * Declares an empty final class with no fields or methods.
 */
package com.selnerix.droidevo3d;

public final class ReservedHolder {
}
