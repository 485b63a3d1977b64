/*
 * Holds seven strings for one restaurant, stored unchanged by the constructor and exposed only
 * through getters, so an instance never changes after construction.
 */
package ir.zalneto.fooddelivery;

/**
 * One restaurant of the home and search lists. price is the delivery cost, online "0" means closed.
 */
public class Rsitem {
    /**
     * Every value stays text, numeric-looking ones included, so any arithmetic or comparison is
     * the caller's job, as when getOnline() is compared with a string.
     */
    private String id, name, times, address, price, icon, online;

    public Rsitem(String id, String name, String times, String address, String price, String icon, String online) {
        this.id = id;
        this.name = name;
        this.times = times;
        this.address = address;
        this.price = price;
        this.icon = icon;
        this.online = online;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTimes() {
        return times;
    }

    /**
     * getaddress and geticon are spelled in lower case, unlike the other getters.
     */
    public String getaddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String geticon() {
        return icon;
    }

    public String getOnline() {
        return online;
    }
}
