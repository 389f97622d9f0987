/*
 * Group node: every child in its "_relatedList" is built as a Product, and the constructor's
 * childType argument is ignored.
 */
package org.telratro.morello.data.product;

import org.json.JSONException;
import org.json.JSONObject;

public class Group extends BaseItem
{
   public Group(JSONObject productsData, Class<? extends BaseItem> childType) throws JSONException 
   {
      super(productsData, Product.class);
   }

   @Override
   protected Class<? extends BaseItem> getChildType(JSONObject childJsonData)
   {
      return Product.class;
   }
}
