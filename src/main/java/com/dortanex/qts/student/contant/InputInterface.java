/*
 * Callback that hands a single entered string back to its caller.
 */
package com.dortanex.qts.student.contant;

public interface InputInterface {
    void returnInput(String input);
}
