/*
 * Metric event that writes "metricName" as JSON null and "val" as the raw decimal digits of value,
 * with no quoting.
 */
package app.core;

import java.io.IOException;

public class MetricSample extends AgentEvent {

    private long value;
    private String metricName;

    @Override
    public final void writeJson(JsonStreamWriter lw) throws IOException {
        lw.name("metricName").nullValue();
        JsonStreamWriter val = lw.name("val");
        val.writeDeferredName();
        val.beforeValue();
        val.out.write(Long.toString(value));
    }

    protected MetricSample() {
        super(null, null);
    }
}
