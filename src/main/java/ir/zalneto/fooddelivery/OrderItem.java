/*
 * Holds six strings describing one order, stored unchanged by the constructor and read back
 * through getters; the fields are private and there are no setters, so an instance keeps the
 * values it was built with. The getters for status and order are spelled getstatus and getorder.
 */
package ir.zalneto.fooddelivery;

/**
 * One order of the user. name is the restaurant id, order the item list, times "date#time".
 */
public class OrderItem {
    private String id, name, status, order, times, price;

    public OrderItem(String id, String name, String status, String order, String times, String price) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.order = order;
        this.times = times;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getstatus() {
        return status;
    }

    public String getorder() {
        return order;
    }

    public String getTimes() {
        return times;
    }

    public String getPrice() {
        return price;
    }
}
