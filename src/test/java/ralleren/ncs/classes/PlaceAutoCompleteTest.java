/*
 * Runs the place autocomplete against a local HTTP server that answers from a fixed table. It
 * checks the predictions path, the address path once a map service user name and password are set,
 * and how HttpVolleyRequests reports a failed request. setUp creates the activity first so
 * TaxiPlexer.taxiPlexer holds a context, then starts the server on a free port and points the
 * static service URL at it. tearDown stops the server and blanks the three static settings so they
 * don't carry into other tests.
 */
package ralleren.ncs.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import mapservice.MapServiceStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralleren.ncs.AVL_Service;
import ralleren.ncs.TaxiPlexer;

@RunWith(RobolectricTestRunner.class)
public class PlaceAutoCompleteTest {

    private HttpServer mapService;
    private Object result;

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(TaxiPlexer.class).setup();
        mapService = MapServiceStub.start(0);
        AVL_Service.ITCMapServiceURL = "http://127.0.0.1:" + mapService.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        mapService.stop(0);
        AVL_Service.ITCMapServiceURL = "";
        AVL_Service.ITCMapServiceUserName = "";
        AVL_Service.ITCMapServicePassword = "";
    }

    private Object autocomplete(String address) throws InterruptedException {
        // Reset so a result left from an earlier call can't end the wait. If neither result
        // callback fires within about 5 seconds, the method returns null.
        result = null;
        PlaceAutoComplete autoComplete = new PlaceAutoComplete();
        autoComplete.setAutoCompleteCallBack(new PlaceAutoComplete.PlaceAutoCompleteCallBack() {
            public void onAutoCompletePredictionsResult(List<HashMap<String, String>> places) {
                result = places;
            }

            public void onAutoCompletePredictionsOSRMResult(List<Address> addresses) {
                result = addresses;
            }

            public void onPlaceDetailResult(Address address) {
            }
        });
        autoComplete.getAutocompletePredictionsUsingOSRM(address, "39.80,-89.64", "driver");
        awaitMainLooper(() -> result != null);
        return result;
    }

    // Volley answers on the main looper, which stays paused until the test idles it
    private static void awaitMainLooper(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void suggestsPlacesFromTheMapService() throws Exception {
        @SuppressWarnings("unchecked")
        List<HashMap<String, String>> places = (List<HashMap<String, String>>) autocomplete("harbour SPRINGFIELD");
        assertEquals(2, places.size());
        assertEquals("12 Harbour Street, Springfield, IL 62701, United States", places.get(0).get("description"));
        assertEquals("p2", places.get(1).get("place_id"));

        // With both credentials set, the same search is expected to come back through the
        // addresses callback rather than the predictions one.
        AVL_Service.ITCMapServiceUserName = "driver";
        AVL_Service.ITCMapServicePassword = "secret";
        @SuppressWarnings("unchecked")
        List<Address> addresses = (List<Address>) autocomplete("harbour springfield");
        assertEquals(2, addresses.size());
        Address address = addresses.get(1);
        assertEquals("48 Harbour Road, Springfield, IL 62702, United States", address.getAddressLine(0));
        assertEquals("Springfield", address.getLocality());
        assertEquals("62702", address.getPostalCode());
        assertEquals("US", address.getCountryCode());
        // These are p2's coordinates in the server's table, the second of the two Harbour matches.
        assertEquals(39.8120, address.getLatitude(), 1e-9);
        assertEquals(-89.6500, address.getLongitude(), 1e-9);

        // No table entry contains every word, so the server answers with empty lists. The test
        // expects no callback at all, leaving null.
        assertNull(autocomplete("nowhere street"));
    }

    @Test
    public void handsFailuresToTheListenerWithTheirStatus() throws Exception {
        final Object[] failure = new Object[2];
        new HttpVolleyRequests(TaxiPlexer.taxiPlexer, (requestId, response, responseCode, error) -> {
            failure[0] = responseCode;
            failure[1] = response;
        }).getHttpResponse(7, AVL_Service.ITCMapServiceURL + "unknown");
        awaitMainLooper(() -> failure[0] != null);
        assertEquals(404, failure[0]);
        // On failure the listener gets the status from the error's network response, together with
        // an empty JSON object.
        assertEquals(0, ((JSONObject) failure[1]).length());
    }
}
