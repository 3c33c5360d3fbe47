/*
 * Holds a product's name and the drawable name ProductAdapter uses for its icon. The constructor
 * sets only icon and name; imageName must be set through setImageName before the item is drawn.
 */
package com.prilemex.models;

public class ProductItem {
    int icon;
    String name;
    String imageName;

    public ProductItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
