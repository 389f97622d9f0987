/*
 * Segment node whose children are all built as Family. The class also holds one static segment
 * selector shared by the whole process, and it falls back to "personal_v2" when the selector is
 * null or empty.
 */
package org.telratro.morello.data.product;

import org.json.JSONException;
import org.json.JSONObject;

public class Segment extends BaseItem
{
   public Segment(JSONObject productsData, Class<? extends BaseItem> childType) throws JSONException 
   {
      super(productsData, Family.class);
   }
   
   public static final String SEGMENT_PERSONAL = "personal";
   public static final String SEGMENT_PERSONAL_V2 = "personal_v2";
   public static final String SEGMENT_NEW_PERSONAL_V2 = "newpersonal_v2";
   public static final String SEGMENT_BUSINESS = "Business";
   public static final String SEGMENT_CORPORATE = "Corporate";
   
   /**
    * Static, so one value is shared by all Segment instances and callers.
    */
   private static String segment;
   
   public static void setSegment(String segment)
   {
      // Null or empty input is stored as SEGMENT_PERSONAL_V2, so clearing the selector restores
      // the default.
      if (segment == null || segment.isEmpty())
      {
         Segment.segment = SEGMENT_PERSONAL_V2;
      }
      else
      {
         Segment.segment = segment;
      }
   }
   
   public static String getSegment()
   {
      // Also covers the case where setSegment was never called, so this never returns null or an
      // empty string.
      if (segment == null || segment.isEmpty())
      {
         return SEGMENT_PERSONAL_V2;
      }
      else
      {
         return segment;
      }
   }
   
   @Override
   protected Class<? extends BaseItem> getChildType(JSONObject childJsonData)
   {
      return Family.class;
   }
}
