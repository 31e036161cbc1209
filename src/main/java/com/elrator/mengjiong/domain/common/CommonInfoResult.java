/*
 * Holds a generic response made of an integer code, a message string and one integer value.
 */
package com.elrator.mengjiong.domain.common;

/**
 * 一个通用的返回信息，包含返回一个码和信息
 */

public class CommonInfoResult {

    public int response_code;
    public String info;
    public int data;
}
