package com.renvanex.dp.chat.module.handler;

/**
 * Uses TextResendPolicy's behavior unchanged, with no overrides.
 */
public class ForwardResendPolicy extends TextResendPolicy {
}
