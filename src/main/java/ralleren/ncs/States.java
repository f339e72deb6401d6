package ralleren.ncs;

/**
 * The states a driver's trip goes through, and the weight that orders trips by state.
 */
public class States {
    /**
     * Matched exactly and case-sensitively against a trip's state.
     */
    public static final String PICKED_UP = "PickedUp";
    public static final String AT_LOCATION = "AtLocation";
    public static final String ACCEPTED = "Accepted";
    public static final String ASSIGNED = "Assigned";

    // lowest weight first: the trip the driver is working on now
    private static final String[] BY_WEIGHT = {PICKED_UP, AT_LOCATION, ACCEPTED, ASSIGNED};

    /**
     * @return the state's weight; an unknown state weighs after all known ones.
     */
    public static Integer getWeight(String state) {
        // PICKED_UP weighs 0 and ASSIGNED 3; an unknown or null state weighs 4.
        for (int i = 0; i < BY_WEIGHT.length; i++) {
            if (BY_WEIGHT[i].equals(state)) {
                return i;
            }
        }
        return BY_WEIGHT.length;
    }
}
