package unnamed;

/**
 * Owner side of a ViewPair. Nothing in the app implements it.
 */
public interface BottomBarHost {
}
