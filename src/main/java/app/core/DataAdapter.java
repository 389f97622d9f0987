/*
 * Maps CaasperRequest.Data, which holds a location list, params and wmi, to and from a JSON
 * object. write emits locationList, params and wmi in that order, each through an adapter resolved
 * from the shared converter. read fills a new Data from indices 25, 31 and 20 and skips any other
 * name. Nested values are always read and written through the converter's adapters rather than
 * directly.
 */
package app.core;

import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.List;

import org.qualaro.bank.tile.model.CaasperRequest;

public final class DataAdapter
  extends JsonValueAdapter
  implements GeneratedAdapter
{
  private JsonConverter gson;
  private FieldNameSelector readSelector;
  private FieldNameWriter writeSelector;
  
  public DataAdapter(JsonConverter gson, FieldNameSelector readSelector, FieldNameWriter writeSelector)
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
    CaasperRequest.Data data = (CaasperRequest.Data)value;
    JsonConverter localGson = gson;
    writer.beginObject();
    // reference comparison of the object with its own list field
    if (data != data.locationList)
    {
      writeSelector.writeName(writer, 19);
      // A LocationListType token is built for each write so the converter resolves an adapter for
      // the generic list rather than for a raw List.
      LocationListType listType = new LocationListType();
      List<CaasperRequest.LocationList> locationList = data.locationList;
      AdapterResolver.forType(localGson, listType, locationList).write(writer, locationList);
    }
    writeSelector.writeName(writer, 30);
    AdapterResolver.forClass(localGson, CaasperRequest.Params.class, data.params).write(writer, data.params);
    writeSelector.writeName(writer, 17);
    AdapterResolver.forClass(localGson, CaasperRequest.Wmi.class, data.wmi).write(writer, data.wmi);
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
    CaasperRequest.Data localData = new CaasperRequest.Data();
    JsonConverter localGson = gson;
    FieldNameSelector localFieldNameSelector = readSelector;
    reader.beginObject();
    while (reader.hasNext())
    {
      int j = localFieldNameSelector.nextFieldIndex(reader);
      int i;
      if (reader.peek() != JsonToken.NULL) {
        i = 1;
      } else {
        i = 0;
      }
      // Each matched non-null field is read by its nested adapter and then continues the loop. A
      // matched null field is cleared and falls through to the shared nextNull below.
      if (j != 20)
      {
        if (j != 25)
        {
          if (j != 31)
          {
            reader.skipValue();
            continue;
          }
          if (i != 0)
          {
            localData.params = ((CaasperRequest.Params)localGson.getAdapter(new TypeReference<>(CaasperRequest.Params.class)).read(reader));
            continue;
          }
          localData.params = null;
        }
        else
        {
          if (i != 0)
          {
            localData.locationList = ((List)localGson.getAdapter(new LocationListType()).read(reader));
            continue;
          }
          localData.locationList = null;
        }
      }
      else
      {
        if (i != 0)
        {
          localData.wmi = ((CaasperRequest.Wmi)localGson.getAdapter(new TypeReference<>(CaasperRequest.Wmi.class)).read(reader));
          continue;
        }
        localData.wmi = null;
      }
      // Reached only for a matched name whose value is null, because skipped names and non-null
      // reads continue before this point; nextNull therefore only ever sees a null token.
      reader.nextNull();
    }
    reader.endObject();
    return localData;
  }
}
