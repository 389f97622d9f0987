package app.core;

@SuppressWarnings("WeakerAccess")
public class Participant
{
    /**
     * Set only by the constructor and read through getUserId. displayName and profile stay
     * publicly writable.
     */
    private String userId;
    public String displayName;
    public InterceptorConfig profile;
    /** The host app's SDK version; kept by the first init, read back by later ones. */
    public String hostVersion;

    public String getUserId()
    {
        return userId;
    }

    public Participant(String userId, String displayName, InterceptorConfig profile)
    {
        this.userId = userId;
        this.displayName = displayName;
        this.profile  = profile;
    }
}
