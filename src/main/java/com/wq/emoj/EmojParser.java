/*
 * Declares an empty public class in the emoji package, without members.
 */
package com.wq.emoj;

public class EmojParser {

}
