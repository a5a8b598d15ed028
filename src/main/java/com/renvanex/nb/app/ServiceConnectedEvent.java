package com.renvanex.nb.app;

/**
 * Empty marker event posted on EventBus after the core service connects.
 */
public class ServiceConnectedEvent {}
