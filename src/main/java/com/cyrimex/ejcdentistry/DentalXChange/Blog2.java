package com.cyrimex.ejcdentistry.DentalXChange;

import com.cyrimex.ejcdentistry.R;

/**
 * Second blog post, shown like Blog1.
 */
public class Blog2 extends Blog1 {

    public Blog2() {
        layout = R.layout.activity_blog2;
    }
}
