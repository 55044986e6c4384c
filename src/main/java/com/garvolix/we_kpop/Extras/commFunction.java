/*
 * Declares an empty class with no fields or methods.
 */
package com.garvolix.we_kpop.Extras;

public class commFunction {
}
