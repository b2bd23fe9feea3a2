// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.api.gui.drawable;

/** Something JEI draws, of a known size. */
public interface IDrawable {
    int getWidth();
}
