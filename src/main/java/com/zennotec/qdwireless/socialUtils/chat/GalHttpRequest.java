package com.zennotec.qdwireless.socialUtils.chat;

/**
 * A request handle the chat screen and its service keep a field of; they never make one.
 */
public class GalHttpRequest {
}
