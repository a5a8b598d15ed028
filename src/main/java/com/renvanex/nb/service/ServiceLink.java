package com.renvanex.nb.service;

/**
 * Held by ServiceManager; carries no state.
 */
public class ServiceLink {
}
