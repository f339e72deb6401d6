/*
 * Orders trips by their state's weight from States.getWeight, storing that weight in each trip's
 * stateWeight field while comparing.
 */
package ralleren.ncs;

import java.util.Comparator;

class StateWeightComparator implements Comparator<TaxiPlexer.Trip> {
    public int compare(final TaxiPlexer.Trip lhs, final TaxiPlexer.Trip rhs) {
        lhs.stateWeight = States.getWeight(lhs.state);
        rhs.stateWeight = States.getWeight(rhs.state);
        return lhs.stateWeight.compareTo(rhs.stateWeight);
    }
}
