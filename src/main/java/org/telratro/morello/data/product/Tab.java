/*
 * Tab node whose children are also Tabs, so tabs can nest as deep as the "_relatedList" nesting in
 * the JSON.
 */
package org.telratro.morello.data.product;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab extends BaseItem
{
   public Tab(JSONObject productsData, Class<? extends BaseItem> childType) throws JSONException 
   {
      super(productsData, Tab.class);
   }
   
   @Override
   protected Class<? extends BaseItem> getChildType(JSONObject childJsonData)
   {
      return Tab.class;
   }
}
