/*
 * Declares a public class whose body is empty, holding no fields or methods.
 */
package com.elrator.mengjiong.http;

public class HttpObjectWidthSignUtils {
}
