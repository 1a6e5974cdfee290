/*
 * Tests check where the launcher goes. Without a session, MainActivity finishes at once and starts
 * Info_Activity. After logIn it stays open, and its doctors list has one row per stored provider.
 */
package com.cyrimex.ejcdentistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Activity.Info_Activity;
import com.cyrimex.ejcdentistry.Activity.MainActivity;

import org.junit.Test;

/** The launcher. */
public class StartTest extends AppTestBase {
    @Test
    public void loggedOutOpensTheEntryScreen() {
        MainActivity launcher = open(MainActivity.class);
        // Without a session the launcher finishes straight away rather than showing home.
        assertTrue(launcher.isFinishing());
        next(launcher, Info_Activity.class);
    }

    @Test
    public void loggedInShowsHomeWithTheDoctors() throws Exception {
        logIn();
        MainActivity home = open(MainActivity.class);
        assertFalse(home.isFinishing());
        RecyclerView doctors = home.findViewById(R.id.rv_doctors);
        // The list is counted only after its adapter is attached, that is, once the provider
        // answer has been bound.
        waitFor(() -> doctors.getAdapter() != null);
        assertEquals(server.stored("provider").size(), doctors.getAdapter().getItemCount());
    }
}
