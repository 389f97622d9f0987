/*
 * Product node: every child is built as a Tab, whatever childType the caller passes.
 */
package org.telratro.morello.data.product;

import org.json.JSONException;
import org.json.JSONObject;

public class Product extends BaseItem
{
   public Product(JSONObject productsData, Class<? extends BaseItem> childType) throws JSONException 
   {
      super(productsData, Tab.class);
   }
   
   public static final String PRODUCT_TITLE = "product_title";
   
   @Override
   protected Class<? extends BaseItem> getChildType(JSONObject childJsonData)
   {
      return Tab.class;
   }
}
