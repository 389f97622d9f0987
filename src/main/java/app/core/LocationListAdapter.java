/*
 * Converts CaasperRequest.LocationList, which holds a nested Context plus locationId and mbox
 * strings, to and from a JSON object. write emits context, locationId and mbox in that order,
 * sending context through an adapter resolved from the shared converter. read builds a new
 * LocationList from indices 2, 22 and 24. It passes context to the converter's Context adapter and
 * skips any other name.
 */
package app.core;

import com.google.gson.stream.JsonToken;

import java.io.IOException;

import org.qualaro.bank.tile.model.CaasperRequest;

public final class LocationListAdapter
  extends JsonValueAdapter
  implements GeneratedAdapter
{
  private JsonConverter gson;
  private FieldNameSelector readSelector;
  private FieldNameWriter writeSelector;
  
  public LocationListAdapter(JsonConverter gson, FieldNameSelector readSelector, FieldNameWriter writeSelector)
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
    CaasperRequest.LocationList locationList = (CaasperRequest.LocationList)value;
    JsonConverter localGson = gson;
    writer.beginObject();
    writeSelector.writeName(writer, 13);
    AdapterResolver.forClass(localGson, CaasperRequest.Context.class, locationList.context).write(writer, locationList.context);
    writeSelector.writeName(writer, 2);
    writer.value(locationList.locationId);
    writeSelector.writeName(writer, 21);
    writer.value(locationList.mbox);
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
    CaasperRequest.LocationList localLocationList = new CaasperRequest.LocationList();
    JsonConverter localGson = gson;
    FieldNameSelector localFieldNameSelector = readSelector;
    reader.beginObject();
    while (reader.hasNext())
    {
      int j = localFieldNameSelector.nextFieldIndex(reader);
      int i;
      // The null test looks at the value that follows the name. A matched field whose value is
      // null is cleared, and the null is consumed with nextNull.
      if (reader.peek() != JsonToken.NULL) {
        i = 1;
      } else {
        i = 0;
      }
      // Read indices belong to the read selector: here 2 selects context, 22 selects mbox and 24
      // selects locationId, while write() passes 2 before locationId.
      if (j != 2)
      {
        if (j != 22)
        {
          if (j != 24)
          {
            reader.skipValue();
          }
          else if (i != 0)
          {
            // Booleans are accepted for both string fields and stored as text; for example, false
            // becomes "false".
            if (reader.peek() != JsonToken.BOOLEAN) {
              localLocationList.locationId = reader.nextString();
            } else {
              localLocationList.locationId = Boolean.toString(reader.nextBoolean());
            }
          }
          else
          {
            localLocationList.locationId = null;
            reader.nextNull();
          }
        }
        else if (i != 0)
        {
          if (reader.peek() != JsonToken.BOOLEAN) {
            localLocationList.mbox = reader.nextString();
          } else {
            localLocationList.mbox = Boolean.toString(reader.nextBoolean());
          }
        }
        else
        {
          localLocationList.mbox = null;
          reader.nextNull();
        }
      }
      else if (i != 0)
      {
        localLocationList.context = ((CaasperRequest.Context)localGson.getAdapter(new TypeReference<>(CaasperRequest.Context.class)).read(reader));
      }
      else
      {
        localLocationList.context = null;
        reader.nextNull();
      }
    }
    reader.endObject();
    return localLocationList;
  }
}
