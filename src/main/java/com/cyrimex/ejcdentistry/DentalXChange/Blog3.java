package com.cyrimex.ejcdentistry.DentalXChange;

import com.cyrimex.ejcdentistry.R;

/**
 * Third blog post, shown like Blog1.
 */
public class Blog3 extends Blog1 {

    public Blog3() {
        layout = R.layout.activity_blog3;
    }
}
