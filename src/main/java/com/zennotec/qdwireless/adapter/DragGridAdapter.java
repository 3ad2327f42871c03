/*
 * Declares a class with no fields and no methods.
 */
package com.zennotec.qdwireless.adapter;

public class DragGridAdapter {

}
