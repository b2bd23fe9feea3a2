// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.munitions.fuzes;

/** A fuze that goes off the ticks of its timer after firing. */
public class TimedFuzeItem extends FuzeItem {
    public TimedFuzeItem(Properties properties) {
        super(properties);
    }
}
