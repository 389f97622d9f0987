package app.core;

/**
 * The agent of a conversation as the chat tells the host app about it (analytics and the status
 * report use the employee id and nickname).
 */
public final class AgentDetails {
    public String mFirstName;
    public String mLastName;
    public String mNickName;
    public String mAvatarURL;
    public String mEmployeeId;

    @Override
    public final String toString() {
        return "AgentDetails{nickName=" + mNickName + ", employeeId=" + mEmployeeId + "}";
    }
}
