/*
 * Checks that creating the activity publishes it in the static field. It also checks that
 * sortTrips orders trips by state weight, breaking ties by stop number when trips are split into
 * nodes and by time when they are not.
 */
package ralleren.ncs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaxiPlexerTest {

    @After
    public void tearDown() {
        // The flag is static, so it is reset here to keep one test's setting out of the next.
        TaxiPlexer.splitTripsAsNodes = false;
    }

    private static TaxiPlexer.Trip trip(String state, int stopNumber, long time) {
        TaxiPlexer.Trip trip = new TaxiPlexer.Trip();
        trip.state = state;
        trip.NodeStopNumber = stopNumber;
        trip.nodeTime = new Date(time);
        return trip;
    }

    @Test
    public void startsAndOrdersTripsByStateThenNode() {
        TaxiPlexer activity = Robolectric.buildActivity(TaxiPlexer.class).setup().get();
        assertSame(activity, TaxiPlexer.taxiPlexer);

        TaxiPlexer.Trip assignedLate = trip(States.ASSIGNED, 1, 3000);
        TaxiPlexer.Trip unknown = trip("Unheard", 0, 0);
        TaxiPlexer.Trip pickedUpStop2 = trip(States.PICKED_UP, 2, 1000);
        TaxiPlexer.Trip pickedUpStop3 = trip(States.PICKED_UP, 3, 500);
        TaxiPlexer.Trip assignedEarly = trip(States.ASSIGNED, 4, 2000);
        List<TaxiPlexer.Trip> trips = new ArrayList<>(Arrays.asList(
                assignedLate, unknown, pickedUpStop3, assignedEarly, pickedUpStop2));

        TaxiPlexer.splitTripsAsNodes = true;
        activity.sortTrips(trips);
        // Split: the PickedUp trips (weight 0) come first, stop 2 then 3. The Assigned trips
        // (weight 3) follow, stop 1 then 4, and the unknown state comes last.
        assertEquals(Arrays.asList(pickedUpStop2, pickedUpStop3, assignedLate, assignedEarly, unknown), trips);
        assertEquals(States.getWeight(States.PICKED_UP), pickedUpStop2.stateWeight);
        // The sort is expected to fill in stateWeight. An unheard state gets 4, the length of the
        // weight list.
        assertEquals(Integer.valueOf(4), unknown.stateWeight);

        TaxiPlexer.splitTripsAsNodes = false;
        activity.sortTrips(trips);
        // Not split: time decides within a state, so stop 3 at 500 comes before stop 2 at 1000,
        // and 2000 before 3000.
        assertEquals(Arrays.asList(pickedUpStop3, pickedUpStop2, assignedEarly, assignedLate, unknown), trips);

        // trips without a stop number come first, by time, while nodes are split
        TaxiPlexer.splitTripsAsNodes = true;
        TaxiPlexer.Trip noStopLate = trip(States.ASSIGNED, -1, 2500);
        TaxiPlexer.Trip noStopEarly = trip(States.ASSIGNED, -1, 1500);
        List<TaxiPlexer.Trip> mixed = new ArrayList<>(Arrays.asList(assignedLate, assignedEarly, noStopLate, noStopEarly));
        activity.sortTrips(mixed);
        // Stop number -1 sorts ahead of stops 1 and 4, and those two trips go by time, 1500 before
        // 2500.
        assertEquals(Arrays.asList(noStopEarly, noStopLate, assignedLate, assignedEarly), mixed);
    }
}
