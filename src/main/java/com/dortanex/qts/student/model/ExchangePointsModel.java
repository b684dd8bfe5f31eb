/*
 * Holds seven String properties as one flat record whose accessors store and return values
 * unchanged, without validation or defaults.
 */
package com.dortanex.qts.student.model;

public class ExchangePointsModel {

    private String giftpic;
    private String id;
    private String introduce;
    private String name;
    /**
     * price, cost and num are separate text fields; none is computed from the others, and each
     * must be parsed before any arithmetic.
     */
    private String price;
    private String cost;
    private String num;

    public String getGiftpic() {
        return giftpic;
    }

    public void setGiftpic(String giftpic) {
        this.giftpic = giftpic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
