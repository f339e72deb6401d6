package ralleren.ncs;

import java.util.Comparator;

class NodeOrderComparator implements Comparator<TaxiPlexer.Trip> {
    public int compare(final TaxiPlexer.Trip lhs, final TaxiPlexer.Trip rhs) {
        // If both trips have stop number -1, or node splitting is off, trips are ordered by
        // nodeTime; otherwise they are ordered by stop number, so -1 comes first.
        if ((lhs.NodeStopNumber == -1 && rhs.NodeStopNumber == -1) || !TaxiPlexer.splitTripsAsNodes) {
            return lhs.nodeTime.compareTo(rhs.nodeTime);
        }
        return lhs.NodeStopNumber.compareTo(rhs.NodeStopNumber);
    }
}
