/*
 * A builder collects Merger requests, and build() wraps them in a RequestBatch. The batch takes
 * the builder's own list rather than a copy, so later additions to the builder also appear in the
 * batch.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class RequestBatch
{
  public List<Merger> requests = new ArrayList();

  public RequestBatch(RequestBatch.RequestBatchBuilder requestBatchBuilder, byte marker) {
    this(requestBatchBuilder);
  }

  private RequestBatch(RequestBatch.RequestBatchBuilder requestBatchBuilder) {
    requests = requestBatchBuilder.requests;
  }

  public static final class RequestBatchBuilder
  {
    public final List<Merger> requests = new ArrayList();

    public RequestBatch build() {
      return new RequestBatch(this);
    }
  }
}
