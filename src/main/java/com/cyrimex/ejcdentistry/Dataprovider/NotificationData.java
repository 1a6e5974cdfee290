/*
 * Plain holder of three public string fields, with no methods.
 */
package com.cyrimex.ejcdentistry.Dataprovider;

public class NotificationData {

    public String item_header,item_desc,item_typ;
}
