package unnamed;

/**
 * Name/key pair; selection code lower-cases genreName and uses it as a country code.
 */
public final class GenreItem {
    public String genreKey;
    public String genreName;

    public GenreItem(String genreName, String genreKey) {
        this.genreKey = genreKey;
        this.genreName = genreName;
    }
}
