/*
 * Immutable record of a calling package's name, signature string, version number and debuggable
 * flag, all set once in the constructor and read back through package-private getters.
 */
package app.core;

public final class CallerInfo
{
    public CallerInfo(String packageName, String signature, boolean flag, int version, boolean debuggable)
    {
        this.packageName = packageName;
        this.signature = signature;
        this.version = version;
        this.debuggable = debuggable;
    }

    final boolean isDebuggable()
    {
        return this.debuggable;
    }

    final String getSignature()
    {
        return this.signature;
    }

    final int getVersion()
    {
        return this.version;
    }

    final String getPackageName()
    {
        return this.packageName;
    }

    /**
     * Fields are final, so a CallerInfo never changes after it is built.
     */
    private final String packageName;
    private final String signature;
    private final int version;
    private final boolean debuggable;
}
