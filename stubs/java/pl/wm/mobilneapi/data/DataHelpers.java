package pl.wm.mobilneapi.data;

/**
 * Stand-in for the maker's core library: media addresses of the guide.
 */
public class DataHelpers {
    public static final String MEDIA_URL = "https://guide.example/media/";

    public static String imageUrl(String name) {
        return MEDIA_URL + name;
    }
}
