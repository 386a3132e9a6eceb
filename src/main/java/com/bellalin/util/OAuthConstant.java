/*
 * Declares an empty public class with no fields or methods.
 */
package com.bellalin.util;

public class OAuthConstant {
}
