/*
 * Stack-frame event that writes a nested "mid" object holding "cls" and "mth" as null and "icm" as
 * the isManaged flag.
 */
package app.core;

import java.io.IOException;

public class StackFrameEvent extends AgentEvent {
    private String name;

    private Object[] arguments;

    private boolean isManaged;

    private Object result;

    private String errorMessage;

    private Throwable throwable;

    @Override
    public final void writeJson(JsonStreamWriter jsw) throws IOException {
        // "mid" is written as an object holding the class, method and managed flag
        JsonStreamWriter mid = jsw.name("mid");
        mid.writeDeferredName();
        mid.beforeValue();
        // The opening '{' written next is balanced by the '}' given to close, and both calls use
        // scope code 3.
        mid.push(3);
        mid.out.write('{');
        jsw.name("cls").nullValue();
        jsw.name("mth").nullValue();
        jsw.name("icm").value(isManaged);
        jsw.close(3, 5, '}');
    }

    protected StackFrameEvent() {
        super(null, null);
    }
}
