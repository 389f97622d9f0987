/*
 * Result fields of a SafetyNet validation reply. DefaultAttestationApi fills -1 for a missing
 * responseValidation and an empty string for a missing ctsProfileMatch or basicIntegrity, so those
 * values mean the key was absent. The last two stay as text.
 */
package app.core;

public final class ValidateSafetynetResponse {
    public int responseValidation;
    public String ctsProfileMatch;
    public String basicIntegrity;

    public ValidateSafetynetResponse(int responseValidation, String ctsProfileMatch, String basicIntegrity) {
        this.responseValidation = responseValidation;
        this.ctsProfileMatch = ctsProfileMatch;
        this.basicIntegrity = basicIntegrity;
    }

    @Override
    public String toString() {
        return "ValidateSafetynetResponse{" +
                "responseValidation=" + responseValidation +
                ", ctsProfileMatch='" + ctsProfileMatch + '\'' +
                ", basicIntegrity='" + basicIntegrity + '\'' +
                '}';
    }
}
