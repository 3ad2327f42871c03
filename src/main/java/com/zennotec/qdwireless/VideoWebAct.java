/*
 * Adds nothing to CustomerWebAct; it is a separate activity class with identical behavior.
 */
package com.zennotec.qdwireless;

public class VideoWebAct extends CustomerWebAct {

}
