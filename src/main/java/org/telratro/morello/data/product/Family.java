package org.telratro.morello.data.product;

import org.json.JSONException;
import org.json.JSONObject;

public class Family extends BaseItem
{
   public Family(JSONObject productsData, Class<? extends BaseItem> childType) throws JSONException 
   {
      // The childType argument is ignored; a Family always builds Group children.
      super(productsData, Group.class);
   }

   @Override
   protected Class<? extends BaseItem> getChildType(JSONObject childJsonData)
   {
      return Group.class;
   }
}
