/*
 * Declares a single shutdown call, which SafeMeshManager forwards to its core service.
 */
package com.renvanex.nb.service;

public interface Startable {

    void shutdown();
}
