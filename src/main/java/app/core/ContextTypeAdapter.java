/*
 * Converts CaasperRequest.Context to and from a JSON object with one string field, locationId.
 * write emits the name for index 2 followed by the raw value. read creates a fresh Context,
 * assigns locationId when the selector reports index 24 and skips every other name.
 */
package app.core;

import com.google.gson.stream.JsonToken;

import java.io.IOException;

import org.qualaro.bank.tile.model.CaasperRequest;

public final class ContextTypeAdapter
  extends JsonValueAdapter
  implements GeneratedAdapter
{
  private JsonConverter gson;
  private FieldNameSelector readSelector;
  private FieldNameWriter writeSelector;
  
  public ContextTypeAdapter(JsonConverter gson, FieldNameSelector readSelector, FieldNameWriter writeSelector)
  {
    this.gson = gson;
    this.readSelector = readSelector;
    this.writeSelector = writeSelector;
  }
  
  @Override
  public final void write(JsonStreamWriter writer, Object value)
    throws IOException
  {
    if (value == null)
    {
      writer.writeNull();
      return;
    }
    CaasperRequest.Context context = (CaasperRequest.Context)value;
    writer.beginObject();
    writeSelector.writeName(writer, 2);
    writer.value(context.locationId);
    writer.endObject();
  }
  
  @Override
  public final Object read(JsonStreamReader reader)
    throws IOException
  {
    if (reader.peek() == JsonToken.NULL)
    {
      reader.skipValue();
      return null;
    }
    CaasperRequest.Context localContext = new CaasperRequest.Context();
    FieldNameSelector localFieldNameSelector = readSelector;
    reader.beginObject();
    while (reader.hasNext())
    {
      int j = localFieldNameSelector.nextFieldIndex(reader);
      int i;
      // The token after the name picks the branch: a null clears locationId and is consumed with
      // nextNull, and anything else is read as text.
      if (reader.peek() != JsonToken.NULL) {
        i = 1;
      } else {
        i = 0;
      }
      if (j != 24)
      {
        reader.skipValue();
      }
      else if (i != 0)
      {
        // A JSON boolean is accepted and stored as its text, so true becomes the string "true";
        // other tokens go through nextString.
        if (reader.peek() != JsonToken.BOOLEAN) {
          localContext.locationId = reader.nextString();
        } else {
          localContext.locationId = Boolean.toString(reader.nextBoolean());
        }
      }
      else
      {
        localContext.locationId = null;
        reader.nextNull();
      }
    }
    reader.endObject();
    return localContext;
  }
}
