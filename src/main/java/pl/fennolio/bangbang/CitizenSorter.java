package pl.fennolio.bangbang;

import java.util.Comparator;

public class CitizenSorter implements Comparator<Citizen> {

    /**
     * Sorts by descending y. Equal y gives 0, so a stable sort keeps those citizens in their
     * current order.
     */
    @Override
    public int compare(Citizen first, Citizen second) {
        //Drawing works as: sprites pasted later are drawn "on top of" the others;
        //If first's y-position is smaller than that of second, then first should be drawn on top of second
        //Thus first has to be drawn later
        return (first.getPosition().y < second.getPosition().y ? 1 : first.getPosition().y == second.getPosition().y ? 0 : -1);
    }

}
