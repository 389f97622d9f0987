/*
 * Top of the products tree: every child is built as a Segment, and the passed childType is
 * ignored.
 */
package org.telratro.morello.data.product;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductsRoot extends BaseItem
{
   public ProductsRoot(JSONObject productsData, Class<? extends BaseItem> childType) throws JSONException 
   {
      super(productsData, Segment.class);
   }
   
   @Override
   protected Class<? extends BaseItem> getChildType(JSONObject childJsonData)
   {
      return Segment.class;
   }
}
