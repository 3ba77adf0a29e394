package com.ralvivan;

/**
 * The base of the SDK's local socket clients.
 */
public abstract class ClientBase {
}
