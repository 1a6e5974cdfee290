/*
 * Holds one insurance entry as two strings, an item and a price, reachable through the getters and
 * setters or directly as public fields.
 */
package com.cyrimex.ejcdentistry.Dataprovider;

public class AddInsuranceData {

    public String edittext_item;
    public String edittext_price;

    public String getEdittext_item() {
        return edittext_item;
    }

    public void setEdittext_item(String edittext_item) {
        this.edittext_item = edittext_item;
    }

    public String getEdittext_price() {
        return edittext_price;
    }

    public void setEdittext_price(String edittext_price) {
        this.edittext_price = edittext_price;
    }
}
