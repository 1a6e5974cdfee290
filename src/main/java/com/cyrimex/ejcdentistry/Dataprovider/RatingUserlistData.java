/*
 * Plain holder of four public strings and one int field, with no methods.
 */
package com.cyrimex.ejcdentistry.Dataprovider;

public class RatingUserlistData {

    public String review_text, review_date, user_name, user_id;
    public int no_of_rating;
}
