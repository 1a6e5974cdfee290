package com.cyrimex.ejcdentistry.DentalXChange;

import com.cyrimex.ejcdentistry.R;

/**
 * Fourth blog post, shown like Blog1.
 */
public class Blog4 extends Blog1 {

    public Blog4() {
        layout = R.layout.activity_blog4;
    }
}
