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
    public UserProfile2 profile;

    public String getUserId()
    {
        return userId;
    }

    public Participant(String userId, String displayName, UserProfile2 profile)
    {
        this.userId = userId;
        this.displayName = displayName;
        this.profile  = profile;
    }
}
