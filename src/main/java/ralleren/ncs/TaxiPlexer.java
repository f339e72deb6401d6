package ralleren.ncs;

import android.app.Activity;
import android.os.Bundle;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The driver app's start.
 */
public class TaxiPlexer extends Activity {

    public static TaxiPlexer taxiPlexer;
    // whether trips are split into stop nodes
    static boolean splitTripsAsNodes = false;

    public static class Trip {
        /**
         * -1 means the trip has no stop number.
         */
        public Integer NodeStopNumber = -1;
        public Date nodeTime;
        public String state;
        public Integer stateWeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The latest created activity, reachable statically, for example as a request context.
        taxiPlexer = this;
    }

    /**
     * Groups the trips by state weight, in node order within each group.
     */
    void sortTrips(List<Trip> trips) {
        Collections.sort(trips, new NodeOrderComparator());
        // the sort is stable, so node order stays within each state
        Collections.sort(trips, new StateWeightComparator());
    }
}
