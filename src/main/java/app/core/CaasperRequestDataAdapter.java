/*
 * Serializes and parses a CaasperRequest.CaasperRequestData, whose single field data is written
 * under one name and read back into a new instance. Writing passes the nested value to an adapter
 * resolved from the shared converter. Reading walks the object's names through the read selector,
 * keeps only the one that matches and skips the rest. In both directions a null object is a JSON
 * null.
 */
package app.core;

import com.google.gson.stream.JsonToken;

import java.io.IOException;

import org.qualaro.bank.tile.model.CaasperRequest;

public final class CaasperRequestDataAdapter
  extends JsonValueAdapter
  implements GeneratedAdapter
{
  private JsonConverter gson;
  private FieldNameSelector readSelector;
  private FieldNameWriter writeSelector;
  
  public CaasperRequestDataAdapter(JsonConverter gson, FieldNameSelector readSelector, FieldNameWriter writeSelector)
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
    CaasperRequest.CaasperRequestData requestData = (CaasperRequest.CaasperRequestData)value;
    JsonConverter localGson = gson;
    writer.beginObject();
    writeSelector.writeName(writer, 10);
    AdapterResolver.forClass(localGson, CaasperRequest.Data.class, requestData.data).write(writer, requestData.data);
    writer.endObject();
  }
  
  @Override
  public final Object read(JsonStreamReader reader)
    throws IOException
  {
    // A JSON null stands for a null object, and skipValue consumes it so the caller's reader is
    // left positioned after the value.
    if (reader.peek() == JsonToken.NULL)
    {
      reader.skipValue();
      return null;
    }
    CaasperRequest.CaasperRequestData localCaasperRequestData = new CaasperRequest.CaasperRequestData();
    JsonConverter localGson = gson;
    FieldNameSelector localFieldNameSelector = readSelector;
    reader.beginObject();
    while (reader.hasNext())
    {
      int j = localFieldNameSelector.nextFieldIndex(reader);
      int i;
      // This check runs after nextFieldIndex has consumed the name, so it looks at the value
      // token. A null value sets data to null and is consumed with nextNull instead of being
      // handed to the nested adapter.
      if (reader.peek() != JsonToken.NULL) {
        i = 1;
      } else {
        i = 0;
      }
      // Only index 8 maps to data; any other name has its value skipped, so extra fields in the
      // input are ignored.
      if (j != 8)
      {
        reader.skipValue();
      }
      else if (i != 0)
      {
        localCaasperRequestData.data = ((CaasperRequest.Data)localGson.getAdapter(new TypeReference<>(CaasperRequest.Data.class)).read(reader));
      }
      else
      {
        localCaasperRequestData.data = null;
        reader.nextNull();
      }
    }
    reader.endObject();
    return localCaasperRequestData;
  }
}
