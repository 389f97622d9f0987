/*
 * Builds a tree of product items from JSON. Each node copies its label, status, markup and url
 * fields. It builds child nodes from "_relatedList" by reflection and takes an icon URL from
 * "_inlineList" prefixed with the product service domain. Subclasses fix the type chain by passing
 * a child type to this constructor and overriding getChildType. Among the shown subclasses,
 * ProductsRoot and PromotionsRoot lead to Segment, Segment to Family, Group to Product, Product to
 * Tab and Tab to Tab.
 */
package org.telratro.morello.data.product;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import app.core.Logger;
import app.core.LoggerHolder;

import org.telratro.morello.util.EnvironmentSetting;
import org.telratro.morello.util.PList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseItem implements Serializable
{
   /**
    * One static setting shared by all items, used only to resolve the domain for icon URLs.
    */
   private static EnvironmentSetting environmentSetting = new EnvironmentSetting();
   private List<BaseItem> relatedList = new ArrayList<BaseItem>();

   private String title;
   private String subtitle;
   private String familySkill;
   private String productCode;
   private String status;
   private String productNodeType;
   private String tabHtmlContent;
   private String productDetailUrl;
   private String productApplyUrl;
   private String iconUrl;
   private boolean isActiveInUI = false;

   /**
    * Reads the item fields and builds the children from "_relatedList".
    * The given child type is used for the first child; later children take
    * their type from {@link #getChildType(JSONObject)}.
    * @param productsData
    * @param childType
    * @throws JSONException
    */
   protected BaseItem(JSONObject productsData, Class<? extends BaseItem> childType) throws JSONException
   {
      title = productsData.optString("label2");
      subtitle = productsData.optString("label3");
      familySkill = productsData.optString("label4");
      productCode = productsData.optString("label5");
      status = productsData.optString("status");
      productNodeType = productsData.optString("label1");
      // needs to set the product tab details
      tabHtmlContent = productsData.optString("markup1");
      // Removes one level of escaping, so "&amp;nbsp;" becomes "&nbsp;".
      if (!tabHtmlContent.isEmpty() && tabHtmlContent.contains("&amp;nbsp;"))
      {
         // The pattern has no regex metacharacters, so replaceAll acts as a plain text replacement
         // here.
         tabHtmlContent = tabHtmlContent.replaceAll("&amp;nbsp;", "&nbsp;");
      }
      productDetailUrl = productsData.optString("url1");
      productApplyUrl = productsData.optString("url2");
      isActiveInUI = false;

      JSONArray relatedArray = productsData.optJSONArray("_relatedList");

      // The domain is resolved even when there is no "_inlineList".
      final String domain = PList.PRODUCT_SERVICE_URL.getDomain(environmentSetting);

      if (relatedArray != null)
      {
         int arrayLength = relatedArray.length();
         for (int i = 0; i < arrayLength; i++)
         {
            // This read is outside the try, so an element that is not a JSON object throws
            // JSONException out of the constructor and aborts the whole parse.
            JSONObject data = relatedArray.getJSONObject(i);
            try 
            {
               // Because the type is cleared after each built child, a subclass that keeps the
               // base getChildType (null) gets only its first child; later children are skipped.
               if (childType == null) childType = getChildType(data);
               if (childType != null)
               {
                  // getConstructor finds only public constructors, so every child class needs a
                  // public (JSONObject, Class) constructor.
                  Constructor<? extends BaseItem> constructor = childType.getConstructor(JSONObject.class, Class.class);
                  // A null child type is passed; each shown subclass ignores that argument and
                  // passes its own type to super.
                  BaseItem entity = constructor.newInstance(data, null);
                  relatedList.add(entity);
                  
                  // Not reached when construction throws, so after a failure the next element is
                  // tried with the same type.
                  childType = null;
               }
            }
            catch (Exception e) 
            {
               final String message = e.getMessage();
               // The logger is looked up once from CommonsRegistry and cached in LoggerHolder. A
               // failing child is logged and skipped, and the loop continues with the next
               // element.
               if (LoggerHolder.logger == null)
               {
                  LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
               }
               LoggerHolder.logger.error(message, e);
            }
         }
      } // image list
      JSONArray arrJson = productsData.optJSONArray("_inlineList");
      if (arrJson != null)
      {
         int arrayLength = arrJson.length();
         for (int i = 0; i < arrayLength; i++)
         {
            JSONObject data = arrJson.getJSONObject(i);
            final String imageURL = data.optString("image");
            // Each non-empty image overwrites the last, so images "a.png", "", "b.png" give domain
            // + "b.png".
            if (imageURL != null && imageURL.length() > 0)
            {
               this.iconUrl = domain + imageURL;
            }
         }
      }
   }

   public String getTitle()
   {
      return title;
   }

   public void setTitle(String title)
   {
      this.title = title;
   }

   public String getSubtitle()
   {
      return subtitle;
   }
   public void setSubtitle(String subtitle)
   {
      this.subtitle = subtitle;
   }
   
   
   public String getFamilySkill()
   {
      return familySkill;
   }

   public String getProductCode()
   {
      return productCode;
   }

   public String getStatus()
   {
      return status;
   }

   public String getProductNodeType()
   {
      return productNodeType;
   }

   public String getTabHtmlContent()
   {
      return tabHtmlContent;
   }

   public void setTabHtmlContent(String tabHtmlContent)
   {
      this.tabHtmlContent = tabHtmlContent;
   }

   public String getProductDetailUrl()
   {
      return productDetailUrl;
   }

   public String getProductApplyUrl()
   {
      return productApplyUrl;
   }

   public String getIconUrl()
   {
      return iconUrl;
   }

   public boolean isActiveInUI()
   {
      return isActiveInUI;
   }

   public void addChild(BaseItem item)
   {
      relatedList.add(item);
   }

   public BaseItem getChildWithName(String childname)
   {
      for (BaseItem item : relatedList)
      {
         // Returns the first child whose node type matches without regard to case. A null name
         // matches nothing, and null is returned when no child matches.
         if (item != null && item.productNodeType.equalsIgnoreCase(childname))
         {
            return item;
         }
      }

      return null;
   }

   public List<BaseItem> getChildren()
   {
      // The internal list itself is returned, so changes made by the caller change this item's
      // children.
      return relatedList;
   }

   /**
    * The default of null stops the constructor from building any child after the first.
    */
   protected Class<? extends BaseItem> getChildType(JSONObject childJsonData)
   {
      return null;
   }
}
