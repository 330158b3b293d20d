package advent.advent;

// Relatively simple class for dealing with data from the database
public class Day {
    /**
     * gotClaimed is 1 once claimed and 0 otherwise. adventIndex is -1 for every day that is not an
     * Advent Sunday.
     */
    public int gotClaimed;
    public Integer day;
    public int adventIndex;
    public int inventoryPlace;

    public Day(Integer day, int adventIndex, int invPlace) {
        this.day = day;
        this.adventIndex = adventIndex;
        this.inventoryPlace = invPlace;
    }

    /**
     * Argument order differs from the other constructor: invPlace comes before adventIndex,
     * following the column order position, advent, claimed.
     */
    public Day(Integer day, int invPlace, int adventIndex, int claimed) {
        this(day, adventIndex, invPlace);
        this.gotClaimed = claimed;
    }
}
