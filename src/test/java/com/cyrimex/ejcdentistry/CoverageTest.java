/*
 * Tests the coverage screen. openCoverage waits until the main layout is visible and the amount
 * field is filled, because the screen shows its content only after loading. A saved form becomes
 * an insurance record and is read back on the next visit.
 */
package com.cyrimex.ejcdentistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.cyrimex.ejcdentistry.Activity.MainActivity;
import com.cyrimex.ejcdentistry.Activity.MyCoverage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** My coverage. */
public class CoverageTest extends AppTestBase {
    private MyCoverage openCoverage(MainActivity home) {
        click(home, R.id.tv_coverage);
        MyCoverage screen = next(home, MyCoverage.class);
        waitFor(() -> visible(screen.findViewById(R.id.ll_main)) && !text(screen, R.id.et_money).isEmpty());
        return screen;
    }

    @Test
    public void storesCoverageThatLoadsNextTime() throws Exception {
        MainActivity home = home();
        MyCoverage screen = openCoverage(home);
        // With no stored coverage, the amount field reads 0.
        assertEquals("0", text(screen, R.id.et_money));
        type(screen, R.id.et_insurancename, "Delta Care");
        type(screen, R.id.et_Total, "1500");
        type(screen, R.id.dental_money, "900");
        click(screen, R.id.btn_apply);
        AlertDialog done = waitForDialog();
        assertEquals("Successfully submitted.", shadowOf(done).getMessage().toString());
        press(done);
        assertTrue(screen.isFinishing());
        JSONObject saved = server.stored("insurance").get(0);
        assertEquals("Delta Care|1500|900", saved.getString("insurance_id") + "|"
                + saved.getString("total_coverage") + "|" + saved.getString("dental_amount"));

        MyCoverage again = openCoverage(home);
        assertEquals("Delta Care", text(again, R.id.et_insurancename));
        assertEquals("1500", text(again, R.id.et_Total));
        assertEquals("900", text(again, R.id.dental_money));
        // After reload the amount field reads 1500, the stored total, not the dental amount of
        // 900.
        assertEquals("1500", text(again, R.id.et_money));
    }

    @Test
    public void aBlankFieldShowsItsError() throws Exception {
        MyCoverage screen = openCoverage(home());
        type(screen, R.id.et_insurancename, "Delta Care");
        type(screen, R.id.dental_money, "900");
        click(screen, R.id.btn_apply);
        // A blank total stops the submission: the field shows its error, no success dialog is
        // showing and no insurance record is stored.
        assertEquals("Can't be blank", error(screen, R.id.et_Total).toString());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(server.stored("insurance").isEmpty());
    }
}
