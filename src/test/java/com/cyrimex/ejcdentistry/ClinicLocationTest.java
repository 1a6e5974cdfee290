package com.cyrimex.ejcdentistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.cyrimex.ejcdentistry.Activity.ClinicLocation;
import com.cyrimex.ejcdentistry.Activity.MainActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The clinic's location. Google Play services, the map's host, is not on these machines, so
 * the map never reports ready; the test hands onMapReady a map over a stand-in delegate.
 */
public class ClinicLocationTest extends AppTestBase {
    /** What the map was given as its marker click listener. */
    private Object markerClicks;

    @Test
    public void withoutALocationTheMarkerPopupLeavesTheStartToTheMapsApp() throws Exception {
        assertEquals("http://maps.google.com/maps?daddr=43.248207,-79.856392", directions());
    }

    @Test
    public void theMarkerPopupGivesDirectionsFromTheGpsPositionToTheClinic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(43.5);
        here.setLongitude(-79.75);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        assertEquals("http://maps.google.com/maps?saddr=43.5,-79.75&daddr=43.248207,-79.856392", directions());
    }

    /** Opens the clinic's map from home, taps its marker and the popup's directions: the address the maps app gets. */
    private String directions() throws Exception {
        MainActivity home = home();
        click(home, R.id.tv_location);
        ClinicLocation location = next(home, ClinicLocation.class);
        assertTrue(location.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);

        handDelegate(CameraUpdateFactory.class);
        handDelegate(BitmapDescriptorFactory.class);
        location.onMapReady(new GoogleMap((IGoogleMapDelegate) standIn(IGoogleMapDelegate.class)));
        for (Method click : markerClicks.getClass().getDeclaredMethods()) {
            if (click.getReturnType() == boolean.class && click.getParameterCount() == 1) {
                click.setAccessible(true);
                assertEquals(true, click.invoke(markerClicks, standIn(click.getParameterTypes()[0])));
            }
        }
        assertTrue(location.cal.isShowing());
        assertEquals("Hamilton Office",
                ((TextView) location.cal.findViewById(R.id.tv_stops_name)).getText().toString());
        click(location.cal.findViewById(R.id.tv_get_direction));
        Intent directions = shadowOf(location).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", directions.getComponent().getPackageName());
        return directions.getDataString();
    }

    /** Gives the factory's static set-up method, the one taking an interface, a stand-in. */
    private void handDelegate(Class<?> factory) throws Exception {
        for (Method setUp : factory.getMethods()) {
            if (setUp.getParameterCount() == 1 && setUp.getParameterTypes()[0].isInterface()) {
                setUp.invoke(null, standIn(setUp.getParameterTypes()[0]));
            }
        }
    }

    /**
     * A stand-in for a Play services interface: it keeps the marker click listener it is given and
     * answers false, another stand-in or null.
     */
    private Object standIn(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("setOnMarkerClickListener")) {
                markerClicks = args[0];
            }
            Class<?> answer = method.getReturnType();
            return answer == boolean.class ? false : answer.isInterface() ? standIn(answer) : null;
        });
    }
}
