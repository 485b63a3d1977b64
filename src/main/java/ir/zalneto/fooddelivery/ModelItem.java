/*
 * Carries five strings for one list row: the constructor stores each argument as given, with no
 * checks, and each getter returns its field unchanged, so null or empty values reach callers
 * exactly as they were passed in.
 */
package ir.zalneto.fooddelivery;

/**
 * One row of a list: a food, a cart line, a comment, an address or a menu category. Callers give
 * the five values in this order and read them back by the same names.
 */
public class ModelItem {
    /**
     * Package-private and not final, so classes in this package may read or overwrite them without
     * going through the getters.
     */
    String id, name, times, price, profilepic;

    public ModelItem(String id, String name, String times, String price, String profilepic) {
        this.id = id;
        this.name = name;
        this.times = times;
        this.price = price;
        this.profilepic = profilepic;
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

    public String getPrice() {
        return price;
    }

    public String getProfilepic() {
        return profilepic;
    }
}
