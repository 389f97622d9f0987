/*
 * Turns a JSON payee response into a PayeeResponse. It reads the whole document as a tree, takes
 * its numeric status and converts each element of its errors array into an
 * UnknownFieldTolerantDto. Missing keys fall back to defaults instead of failing, so the result
 * has status 0 and an empty list.
 */
package com.dorrifen.mobile.addressbook.services.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.core.PayeeResponse;
import app.core.UnknownFieldTolerantDto;

public class PayeeDeserializer extends StdDeserializer<PayeeResponse>
{

    public PayeeDeserializer()
    {
        // Passes a null value class to the super constructor.
        this(null);
    }

    public PayeeDeserializer(Class<?> vc)
    {
        super(vc);
    }

    @Override
    public PayeeResponse deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException
    {
        // Reading the full tree first lets each key be looked up in any order it appears in the
        // JSON.
        JsonNode rootNode = jp.getCodec()
                .readTree(jp);
        List<UnknownFieldTolerantDto> resultList = new ArrayList<>();
        Boolean isSuccessful = false;
        int status = 0;
        // Null when the root has no errors key, which the check before the loop allows for.
        JsonNode childNodes = rootNode.get("errors");
        if(rootNode.has("apiVersion"))
        {
            String apiVersion = rootNode.get("apiVersion").asText();
        }

        if (rootNode.has("isSuccessful"))
        {
            isSuccessful = rootNode.get("isSuccessful").asBoolean();
        }

        if (rootNode.has("status"))
        {
            // asInt gives 0 for text that is not a number, so "abc" yields 0, while "200" yields
            // 200.
            status = rootNode.get("status").asInt();
        }
        // An errors value that is not an array, such as a single object, is skipped and the list
        // stays empty.
        if(childNodes != null && childNodes.isArray())
        {
            for (JsonNode childNode : childNodes)
            {
                // Each element is bound through the parser's codec, so an element that cannot map
                // to UnknownFieldTolerantDto throws IOException out of deserialize.
                resultList.add(jp.getCodec().treeToValue(childNode, UnknownFieldTolerantDto.class));
            }
        }

        // The result carries the collected errors in array order together with the status.
        return new PayeeResponse(resultList, status);
    }
}
