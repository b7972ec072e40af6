package gallatia.space.api;

/**
 * The platform API the activity created, for the game to call.
 */
public class Platform {
    private static AbstractPlatformApi _apiInstance;

    public static AbstractPlatformApi getApiInstance() {
        return _apiInstance;
    }

    public static void setApiInstance(final AbstractPlatformApi apiInstance) {
        _apiInstance = apiInstance;
    }
}
