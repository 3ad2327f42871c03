/*
 * Interface that declares no members.
 */
package com.zennotec.qdwireless.qdt;

public interface HighWayInterface {
}
