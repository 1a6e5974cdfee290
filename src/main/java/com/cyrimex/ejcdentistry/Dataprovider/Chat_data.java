/*
 * Plain holder of three public string fields, with no methods.
 */
package com.cyrimex.ejcdentistry.Dataprovider;

public class Chat_data {

    public String BODY_KEY_RECEIVE_BACKEND,BODY_KEY_SENDER_STATUS;

    public String admin_or_not;
}
