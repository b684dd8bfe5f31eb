/*
 * Pairs an integral amount with a money amount, both kept as strings, set together through the
 * constructor and changeable afterwards by the setters.
 */
package com.dortanex.qts.enterprise.model;

public class PaymentModel {

    private String integral;
    private String money;

    /**
     * Declaring this constructor removes Java's default no-argument one, so every instance must be
     * built with both values.
     */
    public PaymentModel(String integral, String money) {
        this.integral = integral;
        this.money = money;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
