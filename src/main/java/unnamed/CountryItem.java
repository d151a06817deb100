package unnamed;

/**
 * A chart's region code (a country code, or "world") and the name shown for it; selection code
 * lower-cases code and uses it as the country code.
 */
public final class CountryItem {
    public String name;
    public String code;

    public CountryItem(String code, String name) {
        this.name = name;
        this.code = code;
    }
}
