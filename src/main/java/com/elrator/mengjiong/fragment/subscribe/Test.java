/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.elrator.mengjiong.fragment.subscribe;

public class Test {
}
