/*
 * An empty public class; only Java's implicit no-argument constructor exists.
 */
package com.dortanex.qts.student.model;

public class M {
}
