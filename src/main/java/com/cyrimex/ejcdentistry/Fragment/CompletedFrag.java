package com.cyrimex.ejcdentistry.Fragment;

/**
 * Lists the logged-in user's completed appointments: CancledFrag's list for the type "completed".
 */
public class CompletedFrag extends CancledFrag {

    public CompletedFrag() {
        type = "completed";
    }
}
