/*
 * Declares a web screen that adds nothing to CustomerWebAct's behaviour.
 */
package com.zennotec.qdwireless.common;

public class VideoWebAct extends CustomerWebAct {
}
