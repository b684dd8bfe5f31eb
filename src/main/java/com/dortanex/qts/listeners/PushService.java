/*
 * Declares an empty public class with no fields or methods.
 */
package com.dortanex.qts.listeners;

public class PushService {
}
