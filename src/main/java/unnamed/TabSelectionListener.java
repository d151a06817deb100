package unnamed;

/**
 * Told by BottomNavigationBar which tab the user selected.
 */
public interface TabSelectionListener {
    void onTabSelected(int position);
}
